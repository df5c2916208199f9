/*
 * Registers the /jobs command tree and implements each branch as a static handler that returns 1
 * when it acted and 0 when it did nothing or failed. Handlers for the caller's own data act only
 * when the source entity is a ServerPlayer. They fetch that player's PlayerJobData from the
 * TorlaDor job data manager, read or change it, and answer in chat or through a JobDataSyncPacket.
 * The reload, debug save and clearlevels branches need permission level 2, and clearLevels and
 * setNotifications save through the manager when a server is present.
 */
package com.torlador.commands;

import com.torlador.TorlaDor;
import com.torlador.config.ConfigManager;
import com.torlador.data.JobDataManager;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;
import com.torlador.network.JobDataSyncPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public class JobsCommand {

    /**
     * Bare /jobs and /jobs available run the same handler. Suggestions for set come from the
     * registry, but the word argument still accepts any text, so setJob checks the id itself;
     * notifications likewise takes any word and validates it in its handler.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("jobs")
            .executes(JobsCommand::showAvailableRich)
            .then(Commands.literal("info").executes(JobsCommand::showInfo)) // /jobs info -> Chat
            .then(Commands.literal("list").executes(JobsCommand::listJobs))
            .then(Commands.literal("available").executes(JobsCommand::showAvailableRich))
            .then(Commands.literal("reload")
                .requires(s -> s.hasPermission(2))
                .executes(JobsCommand::reloadConfig))
            .then(Commands.literal("debug")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("save")
                    .executes(JobsCommand::debugSave)
                ))
            .then(Commands.literal("clearlevels")
                .requires(s -> s.hasPermission(2)) // Admin only
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(c -> clearLevels(c, EntityArgument.getPlayer(c, "player")))
                )
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(c -> clearLevelsMulti(c, EntityArgument.getPlayers(c, "targets")))
                )
            )
            .then(Commands.literal("notifications")
                .then(Commands.argument("state", StringArgumentType.word())
                    .executes(JobsCommand::setNotifications)
                )
            )
            .then(Commands.literal("set")
                .then(Commands.argument("job", StringArgumentType.word())
                    .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(JobRegistry.getAllJobIds(), builder))
                    .executes(JobsCommand::setJob)
                )
            )
        );
    }

    // Sends the player's job data to the client
    private static int showAvailableRich(CommandContext<CommandSourceStack> ctx) {
        // A console or command block source has no ServerPlayer entity, so it gets 0 and no
        // message.
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            PlayerJobData data = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);

            // Levels, experience and current job travel in one packet; a player without a job is
            // sent the empty string in place of null.
            PacketDistributor.sendToPlayer(player,
                new JobDataSyncPacket(
                    data.getAllJobLevels(),
                    data.getAllJobExperience(),
                    data.getCurrentJob() != null ? data.getCurrentJob() : ""
                )
            );
            return 1;
        }
        return 0;
    }

    // Reloads config
    private static int reloadConfig(CommandContext<CommandSourceStack> ctx) {
        try {
            ConfigManager.getInstance().reload();
            // Passing true also relays the success message to other operators and the server log,
            // as vanilla admin commands do.
            ctx.getSource().sendSuccess(() -> Component.literal("§aConfiguration reloaded successfully!"), true);
            return 1;
        } catch (Exception e) {
            // Anything thrown by the reload is caught here; an exception with no message shows as
            // "null" after the colon.
            ctx.getSource().sendFailure(Component.literal("§cFailed to reload configuration: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Resets only jobs that already have an entry in the level map and leaves the current job
     * untouched, then saves and tells both the command source and the target. It always returns 1,
     * which clearLevelsMulti counts.
     */
    private static int clearLevels(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        var source = ctx.getSource();
        var manager = TorlaDor.getInstance().getJobDataManager();
        var data = manager.getPlayerData(target);

        // Experience is zeroed by adding its negation; that gain recalculates the level to 1, so the
        // level is set to 0 again after it, leaving each listed job with 0 XP and level 0.
        data.getAllJobLevels().keySet().forEach(job -> {
            data.setJobLevel(job, 0);
            data.addJobExperience(job, -data.getJobExperience(job));
            data.setJobLevel(job, 0);
        });

        // Saving runs once, after every job is reset; without a server this handler does not save.
        if (source.getServer() != null) manager.saveData(source.getServer());

        source.sendSuccess(() -> Component.literal("§aCleared all levels and XP for " + target.getName().getString()), true);
        // The target is told even when they ran the command on themselves, so they may see two
        // messages.
        target.sendSystemMessage(Component.literal("§eYour job levels and XP have been reset"));
        return 1;
    }

    private static int clearLevelsMulti(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets) {
        int count = 0;
        // Each target contributes the 1 that clearLevels returns, so three targets give 3, and
        // each one triggers its own save.
        for (ServerPlayer p : targets) count += clearLevels(ctx, p);
        return count;
    }

    private static int showInfo(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            var data = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
            String job = data.getCurrentJob();
            // Having no active job still returns 1, because the player got a reply.
            if (job == null) {
                player.sendSystemMessage(Component.literal("You don't have an active job. Use /jobs to select one!"));
            } else {
                int lvl = data.getCurrentLevel();
                long xp = data.getCurrentExperience();
                long next = data.getExperienceForNextLevel();
                player.sendSystemMessage(Component.literal("Current Job: " + job));
                player.sendSystemMessage(Component.literal("Level: " + lvl));
                player.sendSystemMessage(Component.literal("XP: " + xp + " (Next level: " + next + " XP)"));
            }
            return 1;
        }
        return 0;
    }

    private static int listJobs(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            PlayerJobData data = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
            player.sendSystemMessage(Component.literal("=== Your Job Levels ==="));
            // Lines follow the map's iteration order; with no entries, only the header is sent.
            data.getAllJobLevels().forEach((job, lvl) -> player.sendSystemMessage(Component.literal(job + ": Level " + lvl)));
            return 1;
        }
        return 0;
    }

    private static int setJob(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            String jobId = StringArgumentType.getString(ctx, "job");
            Job job = JobRegistry.getJob(jobId);
            // Any typed word the registry does not know is rejected here with a failure message
            // and 0.
            if (job == null) {
                ctx.getSource().sendFailure(Component.literal("Job '" + jobId + "' does not exist."));
                return 0;
            }
            PlayerJobData data = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
            // Unlike setNotifications, this handler does not call saveData, so the choice is only
            // stored in the player's data object.
            data.setCurrentJob(jobId);
            player.sendSystemMessage(Component.literal("You have selected the job: " + job.getDisplayName().getString()));
            return 1;
        }
        return 0;
    }

    private static int setNotifications(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            // Lowercasing lets "ON" or "Off" through; any other word, such as "yes", gets the
            // usage message and 0.
            String state = StringArgumentType.getString(ctx, "state").toLowerCase();
            boolean enable;
            if ("on".equals(state)) {
                enable = true;
            } else if ("off".equals(state)) {
                enable = false;
            } else {
                ctx.getSource().sendFailure(Component.literal("Usage: /jobs notifications [on|off]"));
                return 0;
            }
            JobDataManager manager = TorlaDor.getInstance().getJobDataManager();
            PlayerJobData data = manager.getPlayerData(player);
            data.setNotificationsEnabled(enable);
            // The setting is saved at once when a server is available, before the confirmation is
            // sent.
            if (ctx.getSource().getServer() != null) manager.saveData(ctx.getSource().getServer());
            player.sendSystemMessage(Component.literal("Job notifications turned " + (enable ? "ON" : "OFF")));
            return 1;
        }
        return 0;
    }

    /**
     * Checks the manager and the server before calling forceSaveAll. Any exception is both
     * reported to the source and logged with its stack trace, and the handler returns 0.
     */
    private static int debugSave(CommandContext<CommandSourceStack> ctx) {
        try {
            JobDataManager manager = TorlaDor.getInstance().getJobDataManager();
            if (manager == null) {
                ctx.getSource().sendFailure(Component.literal("JobDataManager not initialized."));
                return 0;
            }
            if (ctx.getSource().getServer() == null) {
                ctx.getSource().sendFailure(Component.literal("Server unavailable for save."));
                return 0;
            }
            manager.forceSaveAll();
            ctx.getSource().sendSuccess(() -> Component.literal("Job data debug save completed."), true);
            return 1;
        } catch (Exception e) {
            ctx.getSource().sendFailure(Component.literal("Job data debug save failed: " + e.getMessage()));
            TorlaDor.LOGGER.error("Job data debug save failed", e);
            return 0;
        }
    }
}
