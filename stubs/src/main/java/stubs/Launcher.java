// Stand-in launcher: plays NeoForge and a Minecraft server for the mods on the class path, and no more.
package stubs;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

public class Launcher {
    /** The options and their defaults; each is given on the command line as --name value. */
    private final Map<String, String> options = new LinkedHashMap<>(Map.of("dist", "server", "language", "en_us", "radius", "64", "height", "64", "ticks", "20", "gameDir", "run", "seed", "0"));
    public final Map<String, ModContainer> mods = new LinkedHashMap<>();
    /** What the data packs serve: "data/namespace/path" to its text. */
    public final Map<String, String> files = new LinkedHashMap<>();
    public final List<Start> starts = new ArrayList<>();
    public MinecraftServer server;
    public int tick;

    public record Start(String structure, ChunkPos chunk, List<BoundingBox> boxes) {
    }

    public Launcher(String... args) {
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (!args[i].startsWith("--") || !options.containsKey(args[i].substring(2)))
                throw new IllegalArgumentException("Unknown option " + args[i] + ", options: " + options.keySet());
            options.put(args[i].substring(2), args[i + 1]);
        }
    }

    public static void main(String[] args) throws Exception {
        new Launcher(args).run();
    }

    private int option(String name) {
        return Integer.parseInt(options.get(name));
    }

    public Launcher run() throws Exception {
        FMLPaths.loadAbsolutePaths(Path.of(options.get("gameDir")));
        FMLLoader.setDist(options.get("dist").equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        // Sets the client's language code even when dist is server, whereas a real dedicated
        // server has no Minecraft client instance.
        Minecraft.getInstance().options.languageCode = options.get("language");
        System.out.println("[Launcher] " + options);

        constructMods();
        for (ModContainer container : mods.values())
            container.getEventBus().post(new RegisterEvent());
        for (ModContainer container : mods.values())
            for (ModConfig config : container.getConfigs()) loadConfig(container, config);
        loadPacks();

        long seed = Long.parseLong(options.get("seed"));
        server = new MinecraftServer(new ChunkGenerator(option("height"), ResourceLocation.withDefaultNamespace("plains")));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // Generates chunks only after ServerStartedEvent, whereas the game prepares the spawn
        // chunks before it posts that event.
        generate(server.overworld(), option("radius"), seed);

        // Posts only ServerTickEvent.Post, with time always left, whereas the game also posts
        // ServerTickEvent.Pre each tick.
        for (tick = 1; tick <= option("ticks"); tick++)
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        System.out.println("[Launcher] done after " + option("ticks") + " ticks");
        return this;
    }

    /** Finds the mods by their neoforge.mods.toml, then builds each @Mod class after the mods it depends on. */
    private void constructMods() throws Exception {
        ClassLoader loader = Launcher.class.getClassLoader();
        Map<String, List<String>> dependencies = new LinkedHashMap<>();
        Map<String, Class<?>> mainClasses = new HashMap<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            CommentedConfig toml = new TomlParser().parse(url);
            for (Config mod : toml.<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                List<Config> deps = toml.getOrElse(List.of("dependencies", modId), List.of());
                dependencies.put(modId, deps.stream().map(dep -> dep.<String>get("modId")).toList());
                System.out.println("[Launcher] found mod " + modId + " " + mod.get("version") + " (" + mod.get("displayName") + ")");
            }
            for (Class<?> type : classesBeside(url, loader)) {
                if (type.isAnnotationPresent(Mod.class)) mainClasses.put(type.getAnnotation(Mod.class).value(), type);
                if (type.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(type);
            }
        }
        ModList.get().setLoadedMods(dependencies.keySet());
        List<String> order = new ArrayList<>();
        while (order.size() < dependencies.size())
            for (Map.Entry<String, List<String>> mod : dependencies.entrySet())
                if (!order.contains(mod.getKey()) && mod.getValue().stream().allMatch(dep -> order.contains(dep) || !dependencies.containsKey(dep)))
                    order.add(mod.getKey());
        for (String modId : order) {
            ModContainer container = new ModContainer(modId);
            mods.put(modId, container);
            Constructor<?> constructor = mainClasses.get(modId).getConstructors()[0];
            Object[] args = Stream.of(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? container.getEventBus() : type == ModContainer.class ? container : FMLLoader.getDist()).toArray();
            try {
                constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException cause ? cause : e;
            }
            System.out.println("[Launcher] constructed " + modId);
        }
        for (Class<?> type : subscribers) {
            ModContainer container = mods.get(type.getAnnotation(EventBusSubscriber.class).modid());
            if (container == null) System.out.println("[Launcher] skipped " + type.getName() + ": no mod " + type.getAnnotation(EventBusSubscriber.class).modid());
            else container.getEventBus().register(type);
        }
    }

    /** The classes in the jar or folder that holds the given META-INF file. */
    private static List<Class<?>> classesBeside(URL toml, ClassLoader loader) throws Exception {
        URI uri = toml.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        Path root = Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(path).toString().replace(path.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }

    /** Loads config/<file name>, writing defaults and comments where needed, then tells the owning mod. */
    private void loadConfig(ModContainer container, ModConfig config) throws IOException {
        Path file = FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            data.load();
            config.getSpec().load(data);
            data.save();
        }
        System.out.println("[Launcher] loaded config " + file);
        container.getEventBus().post(new ModConfigEvent.Loading(config));
    }

    /** Asks every mod for its data packs, reads them, then loads template pools, structures and structure sets. */
    private void loadPacks() throws IOException {
        List<Pack> packs = new ArrayList<>();
        for (ModContainer container : mods.values())
            container.getEventBus().post(new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.loadPacks(packs::add)));
        for (Pack pack : packs) {
            System.out.println("[Launcher] pack " + pack.getId() + ": " + pack.metadata().description().getString() + ", format " + pack.metadata().packFormat());
            try (PackResources resources = pack.open()) {
                for (String namespace : resources.getNamespaces(PackType.SERVER_DATA))
                    for (String folder : List.of("worldgen", "loot_table"))
                        resources.listResources(PackType.SERVER_DATA, namespace, folder, (location, supplier) -> {
                            try (InputStream in = supplier.get()) {
                                String name = "data/" + location.getNamespace() + "/" + location.getPath();
                                files.put(name, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                                System.out.println("[Launcher] " + name + ": " + JsonParser.parseString(files.get(name)));
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        });
            }
        }
        // Registers each template pool empty and ignores its JSON, whereas the game decodes the
        // pool's elements from it.
        load("worldgen/template_pool", (id, json) -> Registry.register(RegistryAccess.registry(Registries.TEMPLATE_POOL), id, new StructureTemplatePool()));
        load("worldgen/structure", (id, json) -> Registry.register(RegistryAccess.registry(Registries.STRUCTURE), id, Structure.DIRECT_CODEC.decode(json)));
        load("worldgen/structure_set", (id, json) -> Registry.register(RegistryAccess.registry(Registries.STRUCTURE_SET), id, StructureSet.DIRECT_CODEC.decode(json)));
    }

    private void load(String folder, BiConsumer<ResourceLocation, JsonElement> loader) {
        files.forEach((name, text) -> {
            String[] parts = name.split("/", 3);
            if (!parts[2].startsWith(folder + "/") || !parts[2].endsWith(".json")) return;
            String path = parts[2].substring(folder.length() + 1, parts[2].length() - ".json".length());
            loader.accept(ResourceLocation.fromNamespaceAndPath(parts[1], path), JsonParser.parseString(text));
            System.out.println("[Launcher] loaded " + folder + " " + parts[1] + ":" + path);
        });
    }

    /** Generates the chunks of a square around 0,0: the structure starts that the placements pick. */
    private void generate(ServerLevel level, int radius, long seed) {
        ChunkGenerator generator = level.getGenerator();
        ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(seed);
        Registry<StructureSet> sets = RegistryAccess.registry(Registries.STRUCTURE_SET);
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                ChunkPos chunk = new ChunkPos(x, z);
                for (Map.Entry<?, StructureSet> set : sets.entrySet()) {
                    if (!set.getValue().placement().isStructureChunk(state, x, z)) continue;
                    for (StructureSet.StructureSelectionEntry entry : set.getValue().structures()) {
                        Structure structure = entry.structure().value();
                        // Tests the generator's one biome, whereas the game checks the biome at
                        // the position the structure picks.
                        if (!structure.biomes().contains(generator.getBiome())) continue;
                        RandomSource random = RandomSource.create(seed + x * 341873128712L + z * 132897987541L);
                        Structure.GenerationContext context = new Structure.GenerationContext(generator, new RandomState(), random, seed, chunk, level);
                        structure.findValidGenerationPoint(context).ifPresent(stub -> {
                            List<StructurePiece> pieces = stub.getPiecesBuilder().build().pieces();
                            Start start = new Start(entry.structure().getRegisteredName(), chunk, pieces.stream().map(StructurePiece::getBoundingBox).toList());
                            starts.add(start);
                            System.out.println("[Launcher] start " + start.structure() + " at chunk " + chunk + ", pieces: " + start.boxes());
                        });
                    }
                }
                level.setChunkGenerated(chunk);
            }
        }
        System.out.println("[Launcher] generated " + (2 * radius + 1) * (2 * radius + 1) + " chunks, " + starts.size() + " structure starts");
    }
}
