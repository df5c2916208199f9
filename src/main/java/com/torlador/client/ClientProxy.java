/*
 * Opens the jobs screen by scheduling it on the client's main thread through Minecraft.execute,
 * rather than setting the screen from the calling thread.
 */
package com.torlador.client;

import com.torlador.client.gui.screens.JobsScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientProxy {

    @OnlyIn(Dist.CLIENT)
    public static void openJobsScreen() {
        Minecraft.getInstance().execute(() -> {
            Minecraft.getInstance().setScreen(new JobsScreen());
        });
    }
}
