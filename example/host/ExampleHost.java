// The example host: it does the mod loader's and the game's part, no more, on the stand-ins under
// stubs/. It loads the mod, starts a server, then reads lines like a server console (see README).
package host;

import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.berry.BerryHarvestEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.torlador.TorlaDor;
import com.torlador.events.ServerDataHandler;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * One host per JVM holds at most one running server at a time. It also holds the command
 * dispatcher and the permission level for each player name. Both the console loop and the tests
 * drive it through handle().
 */
public final class ExampleHost {
    /**
     * Starting value handed to the catch rate event; the catch verb prints whatever rate the
     * listeners leave on it.
     */
    private static final float BASE_CATCH_RATE = 45f;
    /**
     * Starting shiny chance of 1 in 8192, about 0.000122, which the spawn verb passes through the
     * shiny chance event.
     */
    private static final float BASE_SHINY_CHANCE = 1f / 8192f;
    /**
     * Each GUI unit becomes a 2×2 pixel block in a saved screen image, so the image is GUI_WIDTH *
     * 2 pixels wide.
     */
    private static final int GUI_SCALE = 2;
    /**
     * Set by the first boot call and returned by every later one; boot is synchronized so two
     * threads cannot both create it.
     */
    private static ExampleHost instance;

    private final Path gameDir;
    /**
     * The mod's own bus carries the loading events (setup, payload registration), while
     * NeoForge.EVENT_BUS carries the game events posted below.
     */
    private final IEventBus modBus = new IEventBus();
    /**
     * Permission level by player name, 2 for an op and 0 otherwise; entries stay after the player
     * leaves and are overwritten on the next join.
     */
    private final Map<String, Integer> permissions = new HashMap<>();
    /**
     * Null before startServer and after stopServer; handle and the verbs dereference it, so a
     * server must be running while lines are handled.
     */
    private MinecraftServer server;
    /**
     * A new dispatcher is made on every start, so commands registered for an earlier server do not
     * carry over.
     */
    private CommandDispatcher<CommandSourceStack> dispatcher;
    /**
     * Only ever increases, so every placed block gets its own x and never lands on an earlier one.
     */
    private int nextBlockX;

    private ExampleHost(Path gameDir) {
        this.gameDir = gameDir;
    }

    /**
     * Loads the mod once per JVM, in the loader's order: construct it, register the subscriber
     * class, common setup with its enqueued work, then payload registration.
     */
    public static synchronized ExampleHost boot(Path gameDir) {
        // Later calls skip all of this and return the existing host, whatever gameDir they pass.
        if (instance == null) {
            Configurator.setRootLevel(Level.INFO);
            // Set before the mod is constructed, so the config files it writes land under this
            // directory.
            FMLPaths.setGameDir(gameDir);
            // Loads both block lists, so their blocks are registered before a verb names one.
            List.of(Blocks.AIR, CobblemonBlocks.RED_APRICORN);
            instance = new ExampleHost(gameDir);
            new TorlaDor(instance.modBus, new ModContainer(TorlaDor.MOD_ID));
            // Registers the class itself rather than an instance, so only its static listener
            // methods are subscribed on the game bus.
            NeoForge.EVENT_BUS.register(ServerDataHandler.class);
            // post returns the event it was given, so the work that listeners enqueued during
            // common setup runs right here, before payload handlers are registered.
            instance.modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
            instance.modBus.post(new RegisterPayloadHandlersEvent());
        }
        return instance;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void startServer() {
        // The world lives in gameDir/world, which is where the mod's saved data file appears.
        server = new MinecraftServer(gameDir.resolve("world"));
        ServerLifecycleHooks.setCurrentServer(server);
        // Posted before the dispatcher exists, then commands are registered on a fresh dispatcher,
        // so listeners see the server before they see commands.
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        report("server started");
    }

    public void stopServer() {
        // The stopping event is posted while players are still online. The list is copied because
        // leave removes each player from the server's own list.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerPlayer player : List.copyOf(server.getPlayers())) {
            leave(player);
        }
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        ServerLifecycleHooks.setCurrentServer(null);
        server = null;
        // The server reference is cleared first, and then the mod's background saves get time to
        // finish before the stop is reported.
        awaitSaves();
        report("server stopped");
    }

    /**
     * Waits until the mod's save threads have stayed idle for 50 ms, so no queued save is cut off.
     */
    public void awaitSaves() {
        // Hard cap of 5 seconds; after that the method returns even if a save thread is still
        // running.
        long deadline = System.currentTimeMillis() + 5000;
        int idlePolls = 0;
        while (idlePolls < 5 && System.currentTimeMillis() < deadline) {
            // Only a thread named torlador-save-thread in the RUNNABLE state counts as busy.
            // Waiting or blocked threads count as idle.
            boolean busy = Thread.getAllStackTraces().keySet().stream().anyMatch(thread ->
                    thread.getName().equals("torlador-save-thread") && thread.getState() == Thread.State.RUNNABLE);
            // Any busy poll resets the count. Five idle polls in a row, 10 ms apart, make the
            // roughly 50 ms quiet period.
            idlePolls = busy ? 0 : idlePolls + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting instead of swallowing the
                // interrupt.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Runs one console line; returns false for stop.
     */
    public boolean handle(String line) {
        // Splits on runs of spaces, so "Alex  /jobs set miner" gives [Alex, /jobs, set, miner]. A
        // blank line gives [""] and hits the first case.
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> { }
            case "stop" -> {
                stopServer();
                // Returns before runTasks below, because stopServer has already set server to
                // null.
                return false;
            }
            // Expects a name as the second word. A third word "op" gives that player permission
            // level 2.
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            // For an unknown name, online reports it and returns null, and leave ignores null.
            case "leave" -> leave(online(words[1]));
            case "tick" -> tick(Integer.parseInt(words[1]));
            default -> {
                // Any other first word is taken as a player name. A name alone with no verb does
                // nothing.
                ServerPlayer player = online(words[0]);
                if (player != null && words.length > 1) {
                    // rest is the line after the name, with the player's own spacing kept, e.g.
                    // "Alex /jobs set miner" becomes "/jobs set miner".
                    act(player, words, line.stripLeading().substring(words[0].length()).stripLeading());
                }
            }
        }
        // Runs the server's queued tasks after each line, so work scheduled by that line finishes
        // before the next line is read.
        server.runTasks();
        return true;
    }

    public ServerPlayer join(String name, boolean op) {
        ServerPlayer player = new ServerPlayer(server.overworld(), name);
        server.getPlayers().add(player);
        // Recorded before the login event, so listeners reacting to login already see the player's
        // permission level.
        permissions.put(name, op ? 2 : 0);
        // Only the first player to join while no client is connected becomes the client; later
        // joins leave it as it is.
        if (PacketDistributor.getClient() == null) {
            PacketDistributor.connectClient(player);
        }
        report(name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private void leave(ServerPlayer player) {
        if (player == null) {
            return;
        }
        // The logout event is posted while the player is still in the server list.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayers().remove(player);
        // If the leaving player was the client, the client is disconnected and any open screen is
        // dropped with it.
        if (PacketDistributor.getClient() == player) {
            PacketDistributor.connectClient(null);
            Minecraft.getInstance().screen = null;
        }
        report(player.getName().getString() + " left the game");
    }

    private ServerPlayer online(String name) {
        ServerPlayer player = server.getPlayerByName(name);
        if (player == null) {
            report("no player " + name + " is online");
        }
        return player;
    }

    private void tick(int count) {
        // Each tick advances time, then checks hooks, then posts the level tick before the server
        // tick.
        for (int i = 0; i < count; i++) {
            server.overworld().advanceTime();
            // Collects every fishing hook inside the world border's bounds.
            for (FishingHook hook : server.overworld().getEntitiesOfClass(FishingHook.class,
                    server.overworld().getWorldBorder().getCollisionShape().bounds())) {
                // A hook whose tick returns true is reported as a bite and removed. The reported
                // tick number is 1-based within this call.
                if (hook.tick()) {
                    server.overworld().getEntities().remove(hook);
                    report("a fish bites " + hook.getOwner().getName().getString() + "'s hook at tick " + (i + 1));
                }
            }
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(server.overworld()));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
    }

    private void act(ServerPlayer player, String[] words, String rest) {
        switch (words[1]) {
            // For rest "tab /jobs set m", substring(4) gives "/jobs set m", and dropping the slash
            // gives "jobs set m" to complete.
            case "tab" -> report("suggestions: " + dispatcher.getCompletionSuggestions(rest.substring(4).stripLeading().substring(1),
                    source(player)));
            case "break" -> {
                BlockPos pos = place(player, words);
                // The event carries the block state before removal. The block then becomes air
                // after the post without the event being read.
                NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.level().getBlockState(pos), player));
                player.level().setBlock(pos, Blocks.AIR.defaultBlockState());
            }
            case "use" -> {
                BlockPos pos = place(player, words);
                // The interact event goes first. The bush harvest below then reads the block state
                // as it stands after the listeners ran.
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos));
                // The game's own right-click harvest: a sweet berry bush past age 1 is picked back
                // to age 1.
                BlockState state = player.level().getBlockState(pos);
                if (state.getBlock() == Blocks.SWEET_BERRY_BUSH && state.getValue(BlockStateProperties.AGE_3) > 1) {
                    player.level().setBlock(pos, state.setValue(BlockStateProperties.AGE_3, 1));
                }
            }
            // Starts from a speed of 1.0 and prints the speed the listeners leave on the event.
            case "speed" -> report("break speed: " + NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(player, 1.0f)).getNewSpeed());
            case "fish" -> NeoForge.EVENT_BUS.post(new ItemFishedEvent(player));
            case "cast" -> {
                // Adds a hook built from the third word's number to the overworld, where tick will
                // check it.
                server.overworld().getEntities().add(new FishingHook(player, Integer.parseInt(words[2])));
                report(player.getName().getString() + " cast a hook");
            }
            case "catch" -> {
                // The Pokémon is shiny only when the third word is "shiny".
                Pokemon pokemon = new Pokemon(words.length > 2 && words[2].equals("shiny"));
                // The catch rate is reported before the captured event is emitted for the same
                // player.
                report("catch rate: " + CobblemonEvents.POKEMON_CATCH_RATE.emit(
                        new PokemonCatchRateEvent(player, BASE_CATCH_RATE)).getCatchRate());
                CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon, player));
            }
            case "spawn" -> report("shiny chance: " + CobblemonEvents.SHINY_CHANCE_CALCULATION.emit(
                    new ShinyChanceCalculationEvent(BASE_SHINY_CHANCE, new Pokemon(false))).calculate(player));
            case "hatch" -> CobblemonEvents.HATCH_EGG_POST.emit(new HatchEggEvent.Post(player));
            case "berry" -> CobblemonEvents.BERRY_HARVEST.emit(new BerryHarvestEvent(player));
            case "screen" -> screen(player, words);
            case "click" -> {
                // Clicks go to the open screen only when this player is the client and a screen is
                // open; both coordinates are parsed as doubles.
                if (client(player)) {
                    Minecraft.getInstance().screen.mouseClicked(Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                }
            }
            // Any other verb is treated as a command line.
            default -> command(player, rest);
        }
    }

    private void command(ServerPlayer player, String line) {
        // Text without a leading slash is only reported, e.g. "Alex dance" prints "unknown verb:
        // dance".
        if (!line.startsWith("/")) {
            report("unknown verb: " + line);
            return;
        }
        try {
            // The slash is dropped before dispatch. Syntax errors go to the player as a system
            // message rather than to the console, so tests that read received messages see them.
            dispatcher.execute(line.substring(1), source(player));
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal(e.getMessage()));
        }
    }

    private CommandSourceStack source(ServerPlayer player) {
        // A name with no recorded level gets 0.
        return new CommandSourceStack(player, server, permissions.getOrDefault(player.getName().getString(), 0));
    }

    /**
     * Places the named block (with age=N if given) at a new position in the player's level.
     */
    private BlockPos place(ServerPlayer player, String[] words) {
        ResourceLocation id = ResourceLocation.tryParse(words[2]);
        Block block = BuiltInRegistries.BLOCK.get(id);
        // An id with no registered block gets a new block with no properties.
        BlockState state = (block != null ? block : new Block(id, Set.of())).defaultBlockState();
        // Only a fourth word starting with "age=" sets an age, e.g. "age=3" sets 3. orElseThrow
        // throws when the block has no age property.
        if (words.length > 3 && words[3].startsWith("age=")) {
            IntegerProperty age = (IntegerProperty) state.getProperties().stream()
                    .filter(p -> p.getName().equals("age")).findFirst().orElseThrow();
            state = state.setValue(age, Integer.parseInt(words[3].substring(4)));
        }
        // Blocks go in a row at y 64, z 0, one x apart.
        BlockPos pos = new BlockPos(nextBlockX++, 64, 0);
        player.level().setBlock(pos, state);
        return pos;
    }

    private boolean client(ServerPlayer player) {
        if (PacketDistributor.getClient() != player || Minecraft.getInstance().screen == null) {
            report(player.getName().getString() + " has no open screen on this client");
            return false;
        }
        return true;
    }

    private void screen(ServerPlayer player, String[] words) {
        if (!client(player)) {
            return;
        }
        // Mouse coordinates are used only when both are given, as in "screen out.png 10 20";
        // otherwise both are -1.
        int mouseX = words.length > 4 ? Integer.parseInt(words[3]) : -1;
        int mouseY = words.length > 4 ? Integer.parseInt(words[4]) : -1;
        BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH * GUI_SCALE, Minecraft.GUI_HEIGHT * GUI_SCALE,
                BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, GUI_SCALE);
        // The fill is in GUI units. It covers the whole GUI area before the screen renders on top,
        // so uncovered pixels have a fixed colour.
        graphics.fill(0, 0, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, 0xFF4A7A3A);
        Minecraft.getInstance().screen.render(graphics, mouseX, mouseY, 0f);
        try {
            // words[2] is the output path. Write failures are printed rather than thrown.
            ImageIO.write(image, "png", new File(words[2]));
            report("saved " + words[2]);
        } catch (IOException e) {
            report("could not write " + words[2] + ": " + e.getMessage());
        }
    }

    private static void report(String text) {
        // Every host message starts with "* ", which the tests include when they compare printed
        // output.
        System.out.println("* " + text);
    }

    public static void main(String[] args) throws IOException {
        // The first argument is the game directory, "run" by default, made absolute.
        ExampleHost host = boot(Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath());
        host.startServer();
        // With no interactive console, as when input is piped, each input line is echoed so the
        // output shows the commands.
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (echo) {
                System.out.println("> " + line);
            }
            // After "stop" the server is already stopped, so the method just returns.
            if (!host.handle(line)) {
                return;
            }
        }
        // End of input stops the server as a stop line would.
        host.stopServer();
    }
}
