/*
 * Drives the jobs screen through the host. Each test joins a new player and makes it the client,
 * then runs commands that open the screen. The tests check the screen, the synced client data, the
 * pixels of a saved image, the text drawn, and clicks on tiles. The open screen is dropped after
 * each test, and the payload codecs are round-tripped directly.
 */
package com.torlador.client;

import static com.torlador.TestHost.join;
import static com.torlador.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlador.TestHost;
import com.torlador.TorlaDor;
import com.torlador.client.gui.screens.JobsScreen;
import com.torlador.jobs.JobRegistry;
import com.torlador.network.JobDataSyncPacket;
import com.torlador.network.OpenJobsScreenPacket;
import com.torlador.network.SelectJobPacket;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The client plays as the player connected first; each test connects its own player as the client.
 */
class JobsScreenTest {
    /**
     * Static across the tests, so each test gets a player name of its own: Client1, Client2 and so
     * on.
     */
    private static int clients;
    private ServerPlayer client;

    @BeforeEach
    void connect() {
        client = join("Client" + ++clients, false);
        // Join connects a player only when there is no client yet, so this forces each test's own
        // player to be the client.
        PacketDistributor.connectClient(client);
    }

    @AfterEach
    void disconnect() {
        // Drops the screen so the next test does not start with one still open.
        Minecraft.getInstance().screen = null;
    }

    private String name() {
        return client.getName().getString();
    }

    /**
     * Centre of the job's tile: the screen lays the registry's jobs out in three columns.
     */
    private static int[] tileCentre(String jobId) {
        // The tile order follows the registry's key order.
        int index = new ArrayList<>(JobRegistry.getAllJobs().keySet()).indexOf(jobId);
        // The panel is 380 by 240 GUI units, centred on the GUI.
        int panelX = (Minecraft.GUI_WIDTH - 380) / 2;
        int panelY = (Minecraft.GUI_HEIGHT - 240) / 2;
        // Tiles are 62 apart, and the centre is 27 in from the tile's corner. For index 4 (column
        // 1, row 1) this gives panelX + 103 and panelY + 117.
        return new int[] {panelX + 14 + index % 3 * 62 + 27, panelY + 28 + index / 3 * 62 + 27};
    }

    private static List<String> drawnText(int mouseX, int mouseY) {
        List<String> drawn = new ArrayList<>();
        // Records each string the screen draws while still drawing it normally.
        GuiGraphics recorder = new GuiGraphics(new BufferedImage(800, 520, BufferedImage.TYPE_INT_ARGB), 2) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
                drawn.add(text);
                return super.drawString(font, text, x, y, color, shadow);
            }
        };
        Minecraft.getInstance().screen.render(recorder, mouseX, mouseY, 0f);
        return drawn;
    }

    @Test
    void jobsAndAvailableOpenTheScreenWithTheSyncedData() {
        run(client, name() + " /jobs set miner");
        // 130 experience puts the miner at level 2, which the synced levels must show.
        TorlaDor.getInstance().getJobDataManager().getPlayerData(client).addJobExperience("miner", 130);
        for (String command : List.of("/jobs", "/jobs available")) {
            // The screen is cleared before each command, so the instance check proves that this
            // command opened it.
            Minecraft.getInstance().screen = null;
            run(client, name() + " " + command);
            assertInstanceOf(JobsScreen.class, Minecraft.getInstance().screen);
            assertEquals(Map.of("miner", 2), JobDataSyncPacket.clientJobLevels);
            assertEquals(Map.of("miner", 130L), JobDataSyncPacket.clientJobExperience);
            assertEquals("miner", JobDataSyncPacket.clientCurrentJob);
        }
    }

    @Test
    void screenIsSavedAsAPngWithTheCurrentJobHighlighted() throws Exception {
        run(client, name() + " /jobs set farmer");
        run(client, name() + " /jobs");
        Path png = TestHost.GAME_DIR.resolve("screen.png");
        // Five words, so the mouse is placed at 0, 0.
        TestHost.host().handle(name() + " screen " + png + " 0 0");
        BufferedImage image = ImageIO.read(png.toFile());
        assertEquals(Minecraft.GUI_WIDTH * 2, image.getWidth());
        int[] farmer = tileCentre("farmer");
        // Pixel coordinates are twice the GUI ones. The sample lies 20 units left of and 5 below
        // the tile centre, where the current job's tile colour differs from another tile's.
        assertEquals(0xFF225522, image.getRGB(farmer[0] * 2 - 40, farmer[1] * 2 + 10));
        int[] miner = tileCentre("miner");
        assertEquals(0xFF333344, image.getRGB(miner[0] * 2 - 40, miner[1] * 2 + 10));
        assertTrue(Files.size(png) > 0);
    }

    @Test
    void infoPanelShowsTheHoveredJobElseTheCurrentJobElseAPrompt() {
        run(client, name() + " /jobs");
        List<String> none = drawnText(0, 0);
        assertTrue(none.contains("Select a Job"), none.toString());
        // With no job selected, the drawn strings are exactly the title, nine tile names and the
        // prompt.
        assertEquals(9 + 2, none.size(), "title, nine tile names and the prompt");

        run(client, name() + " /jobs set digger");
        TorlaDor.getInstance().getJobDataManager().getPlayerData(client).addJobExperience("digger", 150);
        run(client, name() + " /jobs");
        List<String> current = drawnText(0, 0);
        // 150 experience is level 2, and the next level is shown at 265.
        assertTrue(current.containsAll(List.of("Digger", "Level: 2", "XP: 150 / 265")), current.toString());

        int[] fisherman = tileCentre("fisherman");
        List<String> hovered = drawnText(fisherman[0], fisherman[1]);
        assertTrue(hovered.containsAll(List.of("Fisherman", "Level: 0", "XP: 0 / 0")), hovered.toString());
        assertTrue(hovered.stream().anyMatch(line -> line.startsWith("Catch fish")), hovered.toString());
        // The hovered job replaces the current job's details in the info panel.
        assertTrue(!hovered.contains("Level: 2"), hovered.toString());
    }

    @Test
    void clickingATileSelectsItsJobOnTheServerAndClosesTheScreen() {
        run(client, name() + " /jobs");
        int[] tile = tileCentre("lumberjack");
        TestHost.host().handle(name() + " click " + tile[0] + " " + tile[1]);
        // Clicking closes the screen, and /jobs info shows the job was set on the server.
        assertNull(Minecraft.getInstance().screen);
        assertEquals(List.of("Current Job: lumberjack", "Level: 0", "XP: 0 (Next level: 0 XP)"),
                run(client, name() + " /jobs info"));

        // An unknown job id sent as a packet leaves the current job unchanged.
        PacketDistributor.sendToServer(new SelectJobPacket("nope"));
        assertEquals("lumberjack", TorlaDor.getInstance().getJobDataManager().getPlayerData(client).getCurrentJob());
    }

    @Test
    void payloadCodecsRoundTrip() {
        JobDataSyncPacket sync = new JobDataSyncPacket(Map.of("miner", 3, "farmer", 1), Map.of("miner", 300L), "");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        JobDataSyncPacket.CODEC.encode(buf, sync);
        assertEquals(sync, JobDataSyncPacket.CODEC.decode(buf));

        FriendlyByteBuf nullJob = new FriendlyByteBuf();
        JobDataSyncPacket.CODEC.encode(nullJob, new JobDataSyncPacket(Map.of(), Map.of(), null));
        // A null current job is read back as the empty string.
        assertEquals("", JobDataSyncPacket.CODEC.decode(nullJob).currentJob());

        FriendlyByteBuf select = new FriendlyByteBuf();
        SelectJobPacket.CODEC.encode(select, new SelectJobPacket("egg_hatcher"));
        assertEquals(new SelectJobPacket("egg_hatcher"), SelectJobPacket.CODEC.decode(select));

        FriendlyByteBuf open = new FriendlyByteBuf();
        OpenJobsScreenPacket.CODEC.encode(open, new OpenJobsScreenPacket());
        assertEquals(new OpenJobsScreenPacket(), OpenJobsScreenPacket.CODEC.decode(open));
    }
}
