// Stands in for net.neoforged.neoforge.event.tick.ServerTickEvent: posted on every server tick.
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

import java.util.function.BooleanSupplier;

public abstract class ServerTickEvent extends Event {
    public static class Post extends ServerTickEvent {
        public Post(BooleanSupplier haveTime, MinecraftServer server) {
        }
    }
}
