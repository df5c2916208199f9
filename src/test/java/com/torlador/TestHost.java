package com.torlador;

import com.torlador.data.PlayerJobData;

import fr.harmex.cobbledollars.common.utils.extensions.PlayerExtensionKt;

import host.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;

/**
 * Boots the mod through the example host once per test JVM, in a fresh game dir, with a running
 * server. Each test uses its own player names, so their saved data does not meet.
 */
public final class TestHost {
    /**
     * Shared by every test in the JVM; saved PNGs and data files are read back from here.
     */
    public static final Path GAME_DIR = Path.of("target", "test-run").toAbsolutePath();

    private static boolean cleaned;

    private TestHost() {
    }

    public static synchronized ExampleHost host() {
        // Cleared only on the first call, before boot, so nothing from an earlier run leaks in;
        // state then carries across tests.
        if (!cleaned) {
            deleteTree(GAME_DIR);
            cleaned = true;
        }
        ExampleHost host = ExampleHost.boot(GAME_DIR);
        // Restarts the server if an earlier caller stopped it.
        if (host.getServer() == null) {
            host.startServer();
        }
        return host;
    }

    public static ServerPlayer join(String name, boolean op) {
        return host().join(name, op);
    }

    /**
     * Runs one console line and returns what the player received meanwhile.
     */
    public static List<String> run(ServerPlayer player, String line) {
        // The received list only grows, so counting first leaves just this line's messages; the
        // copy keeps later messages out of the result.
        int before = player.getReceivedMessages().size();
        host().handle(line);
        List<String> all = player.getReceivedMessages();
        return List.copyOf(all.subList(before, all.size()));
    }

    /**
     * A player who has joined and picked the job.
     */
    public static ServerPlayer worker(String name, String job) {
        ServerPlayer player = join(name, false);
        run(player, name + " /jobs set " + job);
        return player;
    }

    public static PlayerJobData data(ServerPlayer player) {
        return TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
    }

    public static long xp(ServerPlayer player, String job) {
        return data(player).getJobExperience(job);
    }

    public static int balance(ServerPlayer player) {
        return PlayerExtensionKt.getCobbleDollars(player).intValue();
    }

    /**
     * Runs one console line and returns what the host printed meanwhile.
     */
    public static String printed(String line) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so everything printed is in the buffer; the finally restores System.out even
        // if handle throws.
        System.setOut(new PrintStream(printed, true));
        try {
            host().handle(line);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    private static void deleteTree(Path dir) {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            // Reverse order deletes children before their directories. A failed delete is ignored.
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
