package com.torlador;

import com.torlador.commands.JobsCommand;
import com.torlador.config.ConfigManager;
import com.torlador.config.JobsConfig;
import com.torlador.data.JobDataManager;
import com.torlador.events.ApricornHarvestHandler;
import com.torlador.events.AutoSaveHandler;
import com.torlador.events.BerryHarvestHandler;
import com.torlador.events.BlockBreakHandler;
import com.torlador.events.CropHarvestHandler;
import com.torlador.events.EggHatchHandler;
import com.torlador.events.FarmerHarvestHandler;
import com.torlador.events.FishingHandler;
import com.torlador.events.FishingSpeedHandler;
import com.torlador.events.LumberjackSpeedHandler;
import com.torlador.events.MiningSpeedHandler;
import com.torlador.events.PlayerConnectionHandler;
import com.torlador.events.PokemonCatchHandler;
import com.torlador.events.PokemonCatchRateHandler;
import com.torlador.events.ShinyChanceHandler;
import com.torlador.jobs.JobRegistry;
import com.torlador.network.JobDataSyncPacket;
import com.torlador.network.OpenJobsScreenPacket;
import com.torlador.network.SelectJobPacket;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod loader constructs this class once and passes the mod event bus and container; MOD_ID
 * must match the declared mod id and is also the payload registrar namespace.
 */
@Mod(TorlaDor.MOD_ID)
public class TorlaDor {
    public static final String MOD_ID = "torlador";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Set in the constructor, so getInstance returns null only before the loader has built the
     * mod.
     */
    private static TorlaDor instance;

    /**
     * Stays null until the enqueued common setup work runs; callers must not use it during
     * construction.
     */
    private JobDataManager jobDataManager;

    public TorlaDor(IEventBus modEventBus, ModContainer modContainer) {
        instance = this;

        // Register our config
        modContainer.registerConfig(ModConfig.Type.COMMON, JobsConfig.SPEC);

        // Register mod setup
        modEventBus.addListener(this::commonSetup);

        // Register payload handlers
        modEventBus.addListener(this::registerPayloadHandlers);

        // Get Forge event bus (for game events)
        IEventBus forgeEventBus = NeoForge.EVENT_BUS;

        // Register block break handler
        forgeEventBus.register(new BlockBreakHandler());

        // Register fishing handler
        forgeEventBus.register(new FishingHandler());

        // Register crop harvest handler
        forgeEventBus.register(new CropHarvestHandler());

        // Register player connection handler
        forgeEventBus.register(new PlayerConnectionHandler());

        // Register mining speed handler
        forgeEventBus.register(new MiningSpeedHandler());

        // Register lumberjack speed handler
        forgeEventBus.register(new LumberjackSpeedHandler());

        // Register fishing speed handler
        forgeEventBus.register(new FishingSpeedHandler());

        // Register apricorn harvest handler
        forgeEventBus.register(new ApricornHarvestHandler());

        // Register farmer harvest bonus handler
        forgeEventBus.register(new FarmerHarvestHandler());

        // Register auto-save handler
        forgeEventBus.register(new AutoSaveHandler());

        // Register Pokemon catch handler
        // These handlers register themselves rather than going through the NeoForge bus, so their
        // listeners are wired by their own register methods.
        new PokemonCatchHandler().register();

        // Register egg hatch handler
        new EggHatchHandler().register();

        // Register berry harvest handler
        new BerryHarvestHandler().register();

        // Register Pokemon catch rate and shiny chance handlers
        new PokemonCatchRateHandler().register();

        new ShinyChanceHandler().register();

        // Register command handler
        forgeEventBus.addListener(this::onRegisterCommands);

        // Logged at construction, before common setup has created the data manager.
        LOGGER.info("Cobbled Jobs initialized!");
    }

    /**
     * Registers the /jobs command.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        JobsCommand.register(event.getDispatcher());
        LOGGER.info("Registered /jobs command");
    }

    /**
     * Config, job registry and data manager are built inside enqueueWork, which runs on the main
     * thread after parallel setup. The order matters: jobs are registered after config is
     * initialized, and the data manager is created last.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // Initialize config manager
            ConfigManager.getInstance().initialize();

            // Register all jobs
            JobRegistry.registerJobs();

            // Initialize data manager
            jobDataManager = new JobDataManager();

            LOGGER.info("Cobbled Jobs setup complete!");
        });
    }

    /**
     * Each payload type gets a direction: SelectJob is only accepted from clients, while
     * OpenJobsScreen and JobDataSync are only sent to clients. Both ends must register the same
     * set, or the connection cannot use them.
     */
    private void registerPayloadHandlers(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(MOD_ID);

        // Server-bound packets (client -> server)
        registrar.playToServer(
            SelectJobPacket.TYPE,
            SelectJobPacket.CODEC,
            (payload, context) -> SelectJobPacket.handle(payload, context)
        );

        // Client-bound packets (server -> client)
        registrar.playToClient(
            OpenJobsScreenPacket.TYPE,
            OpenJobsScreenPacket.CODEC,
            (payload, context) -> OpenJobsScreenPacket.handle(payload, context)
        );

        registrar.playToClient(
            JobDataSyncPacket.TYPE,
            JobDataSyncPacket.CODEC,
            (payload, context) -> JobDataSyncPacket.handle(payload, context)
        );
    }

    /**
     * Returns null if called before the mod constructor has run.
     */
    public static TorlaDor getInstance() {
        return instance;
    }

    /**
     * Returns null until common setup has finished.
     */
    public JobDataManager getJobDataManager() {
        return jobDataManager;
    }
}
