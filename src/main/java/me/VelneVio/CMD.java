/*
 * Handles the /velnevio command for operators. Message texts are chosen from the "Language" config
 * entry when the executor is built and again on reload, then sent in red, green or yellow. The
 * first argument selects a branch: "reload" re-reads the config and, if Main.Active is set, calls
 * Main.Deactivate then Main.Activate. "setactive true/false" switches activation through Main, and
 * "true" may also name players, who are all resolved before any of them is updated.
 */
package me.VelneVio;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD implements CommandExecutor {
	
	/**
	 * Localized texts shown to the sender; LoadVariables assigns all of them in each language
	 * branch, so a new message needs a value in every branch.
	 */
	private String noPermission;      private String usageFull;
	private String usageReload;       private String reloadSuccessful;
	private String usageSetactive;
	private String activated;         private String deactivated;
	private String alreadyActive;     private String alreadyInactive;
	private String playerNotFound;
	
	public CMD()
	{
		// Reads the config through Main.GetInstance(), so the plugin instance must already exist
		// when this executor is created.
		LoadVariables();
	}
	
	private void LoadVariables()
	{
		// Codes are compared exactly and case-sensitively, so a missing key or a value such as
		// "EN" falls back to English with a console notice.
		String lang = Main.GetInstance().getConfig().getString("Language");
		if(lang == null) {
			Bukkit.getConsoleSender().sendMessage("[VelneVio] No available language selected. Using default. (English)");
			SetDefaultLanguage();
		} else if(lang.equals("en")) SetDefaultLanguage();
		  else if(lang.equals("pt")) {
			    noPermission = "Você não possui permissão para usar esse comando";
			    usageFull = "Use /velnevio <reload/setactive>";
			    usageReload = "Use /velnevio reload";
			    reloadSuccessful = "Config recarregada com sucesso!";
			    usageSetactive = "Use /velnevio setactive <true/false>";
			    activated = "O plugin VelneVio foi ativado";
			    deactivated = "O plugin VelneVio foi desativado";
			    alreadyActive = "O plugin VelneVio já está ativo";
			    alreadyInactive = "O plugin VelneVio já está inativo";
			    playerNotFound = "Player não encontrado";
		} else if(lang.equals("cn")) {
			    noPermission = "您不能使用此命令。";
			    usageFull = "使用 /velnevio <reload/setactive>";
			    usageReload = "使用 /velnevio reload";
			    reloadSuccessful = "已成功重载配置文件。";
			    usageSetactive = "使用 /velnevio setactive <true/false>";
			    activated = "激活了插件 VelneVio 。";
			    deactivated = "暂时禁用了插件 VelneVio 。";
			    alreadyActive = "目前插件 VelneVio 就处于激活状态。";
			    alreadyInactive = "目前插件 VelneVio 就处于禁用状态。";
			    playerNotFound = "找不到玩家";
		} else {
				Bukkit.getConsoleSender().sendMessage("[VelneVio] No available language selected. Using default. (English)");
				SetDefaultLanguage();
		}
	}
	
	private void SetDefaultLanguage()
	{
		noPermission = "You do not have permission to perform this command";
		usageFull = "Use /velnevio <reload/setactive>";
		usageReload = "Use /velnevio reload";
		reloadSuccessful = "Config reloaded successfully!";
		usageSetactive = "Use /velnevio setactive <true/false>";
		activated = "VelneVio plugin activated";
		deactivated = "VelneVio plugin deactivated";
		alreadyActive = "VelneVio plugin already active";
		alreadyInactive = "VelneVio plugin already inactive";
		playerNotFound = "Player not found";
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("velnevio")) {
			// Non-operators are refused before any argument is looked at; returning false lets
			// Bukkit also show the command's usage text.
			if(!sender.isOp()) {
				sender.sendMessage(ChatColor.RED + noPermission);
				return false;
			}
			// "reload" must be the only argument: "reload now" gets the reload usage hint and
			// changes nothing.
			if(args.length > 0 && args[0].equalsIgnoreCase("reload")) {
				if(args.length != 1) {
					sender.sendMessage(ChatColor.RED + usageReload);
					return true;
				}
				// The config is re-read before LoadVariables, so a changed Language applies to the
				// success message just below.
				Main.GetInstance().reloadConfig();
				LoadVariables();
				// The deactivate-then-activate cycle runs only when already active, so a reload
				// never turns an inactive plugin on.
				if(Main.Active) {
					Main.Deactivate();
					Main.Activate();
				}
				sender.sendMessage(ChatColor.GREEN + reloadSuccessful);
			} else if(args.length > 1 && args[0].equalsIgnoreCase("setactive")) {
				if(args[1].equalsIgnoreCase("true")) {
					if(Main.Active) {
						sender.sendMessage(ChatColor.YELLOW + alreadyActive);
						return true;
					}
					// Names after "true" are all resolved first: for "setactive true A B", if B is
					// offline, neither A nor B is updated and the plugin stays inactive.
					if(args.length > 2) {
						Set<Player> players = new HashSet<>();
						for(int i = 2;i < args.length;i++) {
							Player player = Bukkit.getPlayer(args[i]);
							if(player == null) {
								sender.sendMessage(ChatColor.RED + playerNotFound + ": " + args[i]);
								return true;
							}
							players.add(player);
						}
						for(Player player : players) TeamData.UpdateTeam(player);
					}
					Main.Activate();
					sender.sendMessage(ChatColor.YELLOW + activated);
				} else if(args[1].equalsIgnoreCase("false")) {
					// Unlike "true", "false" accepts no extra arguments.
					if(args.length != 2) {
						sender.sendMessage(ChatColor.RED + usageSetactive);
						return true;
					}
					if(!Main.Active) {
						sender.sendMessage(ChatColor.YELLOW + alreadyInactive);
						return true;
					}
					Main.Deactivate();
					sender.sendMessage(ChatColor.YELLOW + deactivated);
				} else {
					sender.sendMessage(ChatColor.RED + usageSetactive);
					return true;
				}
			} else {
				sender.sendMessage(ChatColor.RED + usageFull);
			}
			// Every velnevio branch, usage errors included, reports the command as handled.
			return true;
		}
		return false;
	}

}
