// Stand-in for the Bukkit API: the console or a player; an operator has every permission. Messages to it are printed.
package org.bukkit.command;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;

@Getter
@Setter
@AllArgsConstructor
public class CommandSender {

    private final String name;
    private boolean op;

    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        show("chat", message);
    }

    public void show(String kind, String text) {
        Bukkit.print("[" + kind + " -> " + name + "] " + text);
    }
}
