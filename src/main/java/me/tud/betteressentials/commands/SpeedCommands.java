/*
 * Handles two player-only commands, "walkspeed" and "flyspeed". With no argument each shows the
 * sender's current speed, and with one numeric argument it sets that speed. Each uses its own
 * display scale: walk values are five times the Bukkit walk speed and fly values are ten times the
 * Bukkit fly speed. Input is therefore divided by that factor and output multiplied by it. Any
 * other argument count ends without a message.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class SpeedCommands implements TabExecutor{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player player)){
            MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null);
            return true;
        }

        if(command.getName().equalsIgnoreCase("walkspeed"))
        {
            if(args.length == 0)
            {
                // Multiplies back to the display scale, so a Bukkit walk speed of 0.2 is shown as
                // 1.0.
                MessageHandler.send(sender, "^1Your current walk speed is ^2" + (player.getWalkSpeed() * 5) );
                return true;
            }
            if(args.length == 1)
            {
                // Accepts an optional minus sign, digits and an optional decimal part, so "2",
                // "-1" and "2.5" pass while ".5" and "1e2" are rejected.
                if(!args[0].matches("-?\\d+(\\.\\d+)?+"))
                {
                    MessageHandler.invalidUsage(sender, "The speed argument only accepts integers and floats","/walkspeed [<speed>]");
                    return true;
                }
                float speed = Float.parseFloat(args[0]);
                // Converts to the Bukkit scale, so "2.5" becomes 0.5; the limit checks below
                // multiply back and compare the typed value against 5 and -1.
                speed = speed / 5;
                if(speed*5 > 5)
                {
                    MessageHandler.invalidUsage(sender, "The speed argument is too high, the maximum speed is 5.0","/walkspeed [<speed>]");
                    return true;
                }
                if(speed*5 < -1)
                {
                    MessageHandler.invalidUsage(sender, "The speed argument is too low, the minimum speed is -1.0","/walkspeed [<speed>]");
                    return true;
                }
                player.setWalkSpeed(speed);
                MessageHandler.send(sender, "^1Walk speed set to ^2" + (Float.parseFloat(args[0])));
                return true;

            }
        }
        if(command.getName().equalsIgnoreCase("flyspeed"))
        {
            if(args.length == 0)
            {
                MessageHandler.send(sender, "^1Your current fly speed is ^2" + (player.getFlySpeed() * 10) );
                return true;
            }
            if(args.length == 1)
            {
                if(!args[0].matches("-?\\d+(\\.\\d+)?+"))
                {
                    MessageHandler.invalidUsage(sender, "The speed argument only accepts integers and floats","/flyspeed [<speed>]");
                    return true;
                }
                float speed = Float.parseFloat(args[0]);
                // Same as the walk branch with a factor of 10, so "3" becomes 0.3 and the typed
                // value is checked against 10 and -1.
                speed = speed / 10;
                if(speed*10 > 10)
                {
                    MessageHandler.invalidUsage(sender, "The speed argument is too high, the maximum speed is 10.0","/flyspeed [<speed>]");
                    return true;
                }
                if(speed*10 < -1)
                {
                    MessageHandler.invalidUsage(sender, "The speed argument is too low, the minimum speed is -1.0","/flyspeed [<speed>]");
                    return true;
                }
                player.setFlySpeed(speed);
                // Echoes the typed number parsed again as a float, so "3" is shown as 3.0.
                MessageHandler.send(sender, "^1Fly speed set to ^2" + (Float.parseFloat(args[0])));
                return true;

            }
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return new ArrayList<>();
    }
    
}
