// Stand-in for the Bukkit server: a player or the console; what it is sent is printed and kept.
package org.bukkit.command;

import java.util.List;

public interface CommandSender {

	void sendMessage(String message);

	List<String> getMessages();
}
