// Stands in for net.minecraft.client.Options: the client's language.
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
}
