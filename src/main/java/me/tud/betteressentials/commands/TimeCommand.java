/*
 * Sets a world's time from raw ticks, from named times such as "noon", from 24-hour "H:MM" clock
 * times, or from 12-hour "h[:MM]am/pm" times. Players change their own world, and other senders
 * change the first loaded world. onCommand tries raw ticks and names first, then falls back to
 * parseTime, which turns a clock string into ticks or returns -1 when it cannot.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class TimeCommand implements TabExecutor{

	private final int ticksPerHour = 1000;
	private final int ticksPerDay = 24000;

	/**
	 * Converts clock times to ticks at 1000 ticks per hour with hour 6 at tick 0: "14:30" gives
	 * 14000 - 6000 + 30 * 1000/60 = 8500, and "6pm" gives 18000 - 6000 = 12000. Malformed text,
	 * hours above 24 (or above 12 for am/pm) and minutes of 60 or more return -1.
	 */
	private Long parseTime(String string){
		double ticksPerMin = ticksPerHour/60D;
		int hourZero = 6000;
		if(string.matches("\\d?\\d:\\d\\d")){
			int hour = Integer.parseInt(string.split(":")[0]);
			if(hour == 24)
				hour = 0;
			else if(hour > 24)
				return -1L;
			int min = Integer.parseInt(string.split(":")[1]);
			if(min >= 60)
				return -1L;
			return Math.round((hour*ticksPerHour - hourZero) + (min*ticksPerMin));
		}
		Matcher matcher = Pattern.compile("(\\d?\\d)(:(\\d\\d))?(am|pm)", Pattern.CASE_INSENSITIVE).matcher(string);
		if(matcher.matches()){
			int hour = Integer.parseInt(matcher.group(1));
			// 12am maps to hour 0, and 12pm to hour 12 after the pm shift below.
			if(hour == 12)
				hour = 0;
			else if(hour > 12)
				return -1L;
			int min = 0;
			if(matcher.group(3) != null){
				min = Integer.parseInt(matcher.group(3));
				if(min >= 60)
					return -1L;
			}
			if(matcher.group(4).equalsIgnoreCase("pm"))
				hour += 12;
			return Math.round((hour*ticksPerHour - hourZero) + (min*ticksPerMin));
		}
		return -1L;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		String usage = "/time [set] <time>";
		World world = Bukkit.getWorlds().get(0);
		if(sender instanceof Player player)
			world = player.getWorld();
		long time = -1;
		if(args.length == 0){
			MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, usage);
			return true;
		}
		if(args.length > 2){
			MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, usage);
			return true;
		}
		// An optional leading "set" moves the time argument to index 1, so "/time set day" and
		// "/time day" act the same, while "/time set" alone fails the check below.
		int arg = args[0].equalsIgnoreCase("set") ? 1:0;
		if(arg >= args.length){
			MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, usage);
			return true;
		}

		// Plain digits are taken as raw ticks and skip the clock parsing below, so "1000" is tick
		// 1000, not a clock time.
		if(args[arg].matches("^[0-9]+$"))
			time = Long.parseLong(args[arg]);

		if(args[arg].equalsIgnoreCase("day"))
			time = parseTime("9am");
		else if(args[arg].equalsIgnoreCase("sunrise"))
			time = parseTime("6am");
		else if(args[arg].equalsIgnoreCase("noon"))
			time = parseTime("12pm");
		else if(args[arg].equalsIgnoreCase("sunset"))
			time = parseTime("6pm");
		else if(args[arg].equalsIgnoreCase("night"))
			time = parseTime("9pm");
		else if(args[arg].equalsIgnoreCase("midnight"))
			time = parseTime("12am");
		else if(args[arg].equalsIgnoreCase("random")){
			Random random = new Random();
			int hour = random.nextInt(24);
			int min = random.nextInt(60);
			// Builds a zero-padded 24-hour string, so hour 7 and minute 5 give "7:05" and the H:MM
			// branch of parseTime handles it.
			String randTime = hour + ":" + (min < 10 ? "0":"") + min;
			time = parseTime(randTime);
		}
		
		if(time == -1)
			time = parseTime(args[arg]);
		if(time == -1){
			MessageHandler.invalidUsage(sender, "Unknown time", usage);
			return true;
		}

		world.setTime(time);
		MessageHandler.send(sender, "^1Time set to ^2"+args[arg]);
		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		String[] validTimes = {"sunrise", "day", "noon", "sunset", "night", "midnight", "random"};
		List<String> allCompletions = new ArrayList<>();
		List<String> completions = new ArrayList<>();
		if(args.length == 1)
			allCompletions.addAll(Arrays.asList(validTimes));
		// Only the first argument gets suggestions, filtered by the typed prefix, so after "set"
		// nothing is offered.
		StringUtil.copyPartialMatches(args[0], allCompletions, completions);
		Collections.sort(completions);
		return completions;
	}
	
}
