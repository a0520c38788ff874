// Stand-in for the Bukkit API (not the real server): loads plug-ins from their plugin.yml and passes events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private record Handler(Listener listener, Method method, EventHandler info) {}

	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	/** Reads plugin.yml from the jar and creates its main class in a class loader of its own. */
	public JavaPlugin loadPlugin(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized(getClassLoadingLock(name)) { // the plug-in's own classes first
					Class<?> loaded = findLoadedClass(name);
					if(loaded != null) return loaded;
					try { return findClass(name); } catch(ClassNotFoundException e) { return super.loadClass(name, resolve); }
				}
			}
		};
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()) { description = new Yaml().load(in); }
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(jar.getParentFile(), (String) description.get("name")), loader);
		plugins.add(plugin);
		return plugin;
	}

	public List<JavaPlugin> getPlugins() { return plugins; }

	/**
	 * Only calls onEnable; Bukkit also marks the plug-in enabled and fires PluginEnableEvent.
	 */
	public void enablePlugin(JavaPlugin plugin) { plugin.onEnable(); }

	public void disablePlugins() {
		for(JavaPlugin plugin : plugins) plugin.onDisable();
		plugins.clear();
		handlers.clear();
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// getMethods finds public handlers only; Bukkit also registers non-public @EventHandler
		// methods declared in the listener's class.
		for(Method method : listener.getClass().getMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			if(info != null && method.getParameterCount() == 1) handlers.add(new Handler(listener, method, info));
		}
		handlers.sort(Comparator.comparing(h -> h.info().priority()));
	}

	/** Calls the handlers of the event's class and its superclasses, LOWEST to MONITOR. */
	public void callEvent(Event event) {
		for(Handler h : new ArrayList<>(handlers)) {
			if(!h.method().getParameterTypes()[0].isInstance(event) || (h.info().ignoreCancelled() && event.isCancelled())) continue;
			try {
				h.method().invoke(h.listener(), event);
			} catch(InvocationTargetException e) {
				// A handler's exception stops the event here; Bukkit logs it and goes on to the
				// next handler.
				throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
			} catch(IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
