// Stand-in for Bukkit's PluginManager: the loaded plug-ins and the listeners that receive events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handlers run in registration order, ignoring Bukkit's event priorities, and a handler's
 * exception escapes callEvent as IllegalStateException and skips later handlers, where Bukkit logs
 * it and goes on; disabling also leaves listeners registered, which Bukkit unregisters.
 */
public class PluginManager {

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Consumer<Object>> handlers = new ArrayList<>();

    public void enablePlugin(String name, JavaPlugin plugin) {
        plugins.put(name, plugin);
        plugin.setEnabled(true);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }

    /** Disables the plug-ins in the reverse order of their loading. */
    public void disablePlugins() {
        List<JavaPlugin> loaded = new ArrayList<>(plugins.values());
        for (int i = loaded.size() - 1; i >= 0; i--) {
            disablePlugin(loaded.get(i));
        }
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(event -> {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        invoke(method, listener, event);
                    }
                });
            }
        }
    }

    /** Hands the event to every handler method that takes its type. */
    public void callEvent(Object event) {
        handlers.forEach(handler -> handler.accept(event));
    }

    private static void invoke(Method method, Listener listener, Object event) {
        try {
            method.invoke(listener, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
        }
    }
}
