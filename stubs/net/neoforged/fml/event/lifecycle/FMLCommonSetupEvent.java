// Stand-in for the mod loader's common setup event: work enqueued here is run by the loader (the
// example host) after the event has been posted.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
