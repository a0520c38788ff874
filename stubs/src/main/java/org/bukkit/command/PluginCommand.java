// Stand-in for the Bukkit API (not the real server): a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) { super(name, usage); }

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	/** Runs the executor; when it answers false, the sender is shown the usage. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		// No permission test first, unlike Bukkit.
		boolean done = executor.onCommand(sender, this, label, args);
		if(!done && getUsage() != null) sender.sendMessage(getUsage().replace("<command>", label));
		return done;
	}
}
