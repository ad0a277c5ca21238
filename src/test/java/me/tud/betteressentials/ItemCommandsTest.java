/*
 * Drives /i, /give, /itemedit, /enchant, /disenchant, /hat and /skull through the test server,
 * checking both the chat lines each sender receives and the resulting items and item meta. Tests
 * first consume the start-up output or give Steve an item, then run lines of the form "sender
 * /command args" and compare the returned text, one "[sender] message" line per message, with the
 * expected replies. Refusal tests also check that inventories and meta are left as they were.
 */
package me.tud.betteressentials;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemCommandsTest extends ServerTestBase {

    /**
     * Reads Steve's main-hand meta anew on each call, so every assertion sees the state after the
     * commands run before it.
     */
    private ItemMeta held() {
        return player("Steve").getInventory().getItemInMainHand().getItemMeta();
    }

    @Test
    void iGivesYourselfItems() {
        // Consumes the start-up output, so the next assertion sees only command replies.
        run();
        // Item names match regardless of case, the amount defaults to 1, and replies show the
        // material in lower case with spaces for underscores.
        assertEquals("[Steve] §6Gave §eSteve §63 of diamond\n[Steve] §6Gave §eSteve §61 of diamond sword\n", run("Steve /i diamond 3", "Steve /i DIAMOND_SWORD"));
        assertEquals(new ItemStack(DIAMOND, 3), player("Steve").getInventory().getItem(0));
        assertEquals(new ItemStack(DIAMOND_SWORD, 1), player("Steve").getInventory().getItem(1));
    }

    @Test
    void giveGivesAPlayerOrEveryoneItems() {
        PlayerInventory steve = player("Steve").getInventory();
        player("Alex");
        run();
        // The reply goes to the sender, Alex, and reports the requested 20.
        assertEquals("[Alex] §6Gave §eSteve §620 of ender pearl\n", run("Alex /give Steve ender_pearl 20"));
        // Ender pearls stack to 16, so the 20 are split as 16 in slot 0 and 4 in slot 1.
        assertEquals(new ItemStack(ENDER_PEARL, 16), steve.getItem(0));
        assertEquals(new ItemStack(ENDER_PEARL, 4), steve.getItem(1));
        // With * each online player gets one item, with one reply per receiver, Steve before Alex.
        assertEquals("[CONSOLE] §6Gave §eSteve §61 of apple\n[CONSOLE] §6Gave §eAlex §61 of apple\n", run("console /give * apple"));
        assertEquals(new ItemStack(APPLE, 1), player("Alex").getInventory().getItem(0));
    }

    @Test
    void itemeditRenameNamesTheHeldItem() {
        run("Steve /i diamond_sword");
        // A successful rename sends no reply, and &b becomes §b in the name.
        assertEquals("", run("Steve /itemedit rename &bBig Sword"));
        assertEquals("§bBig Sword", held().getDisplayName());
    }

    @Test
    void itemeditLoreEditsTheHeldItemsLore() {
        run("Steve /i diamond_sword");
        // Lines count from 1: the two adds give [first line, third], insert 2 puts second before
        // third, set 3 replaces third with last, and remove 4 drops the extra line gone.
        assertEquals("", run("Steve /itemedit lore add &7first line", "Steve /itemedit lore add third", "Steve /itemedit lore insert 2 second",
                "Steve /itemedit lore set 3 last", "Steve /itemedit lore add gone", "Steve /itemedit lore remove 4"));
        assertEquals(List.of("§7first line", "second", "last"), held().getLore());
        assertEquals("", run("Steve /itemedit lore clear"));
        // Clearing removes the lore entirely, so getLore returns null rather than an empty list.
        assertNull(held().getLore());
    }

    @Test
    void itemeditAttributeAddsAndClearsModifiers() {
        run("Steve /i diamond_sword");
        assertEquals("", run("Steve /itemedit attribute add attack_damage add 5 hand", "Steve /itemedit attribute add armor multiply_base 0.5"));
        // add maps to ADD_NUMBER and multiply_base to ADD_SCALAR; the slot is optional, and the
        // armor modifier given without one shows none.
        assertEquals("{GENERIC_ATTACK_DAMAGE=[5.0 ADD_NUMBER HAND], GENERIC_ARMOR=[0.5 ADD_SCALAR]}", held().getAttributeModifiers().toString());
        assertEquals("", run("Steve /itemedit attribute clear"));
        assertNull(held().getAttributeModifiers());
    }

    @Test
    void itemeditFlagsHidesAndRevealsFlags() {
        run("Steve /i diamond_sword");
        assertEquals("", run("Steve /itemedit flags hide enchants"));
        assertEquals(Set.of(ItemFlag.HIDE_ENCHANTS), held().getItemFlags());
        run("Steve /itemedit flags hide all", "Steve /itemedit flags reveal attributes");
        // hide all sets every flag, then reveal attributes clears just HIDE_ATTRIBUTES.
        assertEquals(EnumSet.complementOf(EnumSet.of(ItemFlag.HIDE_ATTRIBUTES)), held().getItemFlags());
        run("Steve /itemedit flags reveal all");
        assertEquals(Set.of(), held().getItemFlags());
    }

    @Test
    void enchantEnchantsTheHeldItem() {
        run("Steve /i diamond_sword");
        // sharpness is DAMAGE_ALL, a namespaced key such as minecraft:fire_aspect is accepted too,
        // and a missing level means 1.
        assertEquals("", run("Steve /enchant sharpness 5", "Steve /enchant minecraft:fire_aspect"));
        assertEquals(Map.of(Enchantment.DAMAGE_ALL, 5, Enchantment.FIRE_ASPECT, 1), held().getEnchants());
    }

    @Test
    void disenchantRemovesOneOrAllEnchantments() {
        run("Steve /i diamond_sword", "Steve /enchant sharpness 5", "Steve /enchant mending", "Steve /enchant unbreaking 3");
        // Removing one enchantment by name leaves the other two, while all removes every one.
        assertEquals("", run("Steve /disenchant sharpness"));
        assertEquals(Map.of(Enchantment.MENDING, 1, Enchantment.DURABILITY, 3), held().getEnchants());
        assertEquals("", run("Steve /disenchant all"));
        assertEquals(Map.of(), held().getEnchants());
    }

    @Test
    void hatWearsTheHeldItemAndTakesItOff() {
        run("Steve /i diamond_helmet");
        PlayerInventory inventory = player("Steve").getInventory();
        // /hat moves the held helmet onto the head and empties the hand, and /hat remove puts it
        // back in the hand.
        assertEquals("[Steve] §6Set your helmet slot to §ediamond helmet\n", run("Steve /hat"));
        assertEquals(new ItemStack(DIAMOND_HELMET, 1), inventory.getHelmet());
        assertEquals(AIR, inventory.getItemInMainHand().getType());
        assertEquals("[Steve] §6Removed §ediamond helmet§6 from your helmet slot\n", run("Steve /hat remove"));
        assertNull(inventory.getHelmet());
        assertEquals(new ItemStack(DIAMOND_HELMET, 1), inventory.getItemInMainHand());
        // what a full inventory cannot take drops at the player's feet
        inventory.setItem(39, new ItemStack(IRON_HELMET));
        inventory.setItem(0, new ItemStack(DIAMOND, 2));
        // Slot 0 holds the diamonds and 2240 stone is 35 stacks of 64, filling main slots 1 to 35,
        // so no slot is free.
        run("Steve /i stone 2240");
        // One diamond goes on the head, and the iron helmet it replaces has no room and drops.
        assertEquals("[Steve] §6Set your helmet slot to §ediamond\n", run("Steve /hat"));
        // With the hand filled by stone, the diamond coming off the head has nowhere to go and
        // drops too.
        inventory.setItem(0, new ItemStack(STONE, 64));
        assertEquals("[Steve] §6Removed §ediamond§6 from your helmet slot\n", run("Steve /hat remove"));
        assertNull(inventory.getHelmet());
        // The world ends up holding exactly the two dropped stacks, in the order they dropped.
        assertEquals(List.of(new ItemStack(IRON_HELMET, 1), new ItemStack(DIAMOND, 1)), server.getWorld("world").getEntities().stream()
                .filter(entity -> entity instanceof Item).map(entity -> ((Item) entity).getItemStack()).toList());
    }

    @Test
    void skullGivesAPlayersHead() {
        run();
        // Without an argument the head is for the sender, and a given name need not belong to an
        // online player.
        assertEquals("[Steve] §6Gave you §eSteve's §6head\n[Steve] §6Gave you §eNotch's §6head\n", run("Steve /skull", "Steve /skull Notch"));
        PlayerInventory inventory = player("Steve").getInventory();
        assertEquals("Steve", ((SkullMeta) inventory.getItem(0).getItemMeta()).getOwner());
        assertEquals("Notch", ((SkullMeta) inventory.getItem(1).getItemMeta()).getOwner());
    }

    @Test
    void iAndGiveRefuseUnknownItemsBadAmountsAndWrongUses() {
        player("Steve");
        run();
        String i = "[Steve] §6Usage: §e/i <item> [<amount>]\n", give = "[CONSOLE] §6Usage: §e/give <player> <item> [<amount>]\n";
        // water and air are not given as items, -1 gets the same reply as a non-number, and each
        // refusal is followed by the usage line.
        assertEquals("[Steve] §cUnknown item\n" + i + "[Steve] §cUnknown item\n" + i + "[Steve] §cThe amount argument can only accept numbers\n" + i
                + "[Steve] §cNot enough arguments\n" + i + "[Steve] §cToo many arguments\n" + i,
                run("Steve /i water", "Steve /i air", "Steve /i diamond -1", "Steve /i", "Steve /i diamond 1 2"));
        // From the console, /i is players-only yet still prints its usage; Alex is not online in
        // this test, and 2x is not a number.
        assertEquals("[CONSOLE] §cThis command is only executable by players\n[CONSOLE] §6Usage: §e/i <item> [<amount>]\n[CONSOLE] §cThat player does not exist\n"
                + give + "[CONSOLE] §cUnknown item\n" + give + "[CONSOLE] §cThe amount argument can only accept numbers\n" + give
                + "[CONSOLE] §cNot enough arguments\n" + give + "[CONSOLE] §cToo many arguments\n" + give, run("console /i diamond", "console /give Alex diamond",
                        "console /give Steve stone_sword", "console /give * diamond 2x", "console /give *", "console /give Steve diamond 1 2"));
        assertEquals(AIR, player("Steve").getInventory().getItemInMainHand().getType());
    }

    @Test
    void itemeditLoreLineRules() {
        run("Steve /i diamond_sword");
        String gone = "[Steve] §cThat line doesn't exist\n", ints = "[Steve] §cThe line argument only accepts integers\n[Steve] §6Usage: §e/itemedit lore ";
        assertEquals(gone + gone, run("Steve /itemedit lore set 1 x", "Steve /itemedit lore remove 1"));
        run("Steve /itemedit lore add one", "Steve /itemedit lore insert 4 four");
        assertEquals(List.of("one", "", "", "four"), held().getLore());
        // With four lines, 5 is out of range; x and -1 both get the integers reply, insert needs
        // text, and remove takes a single number.
        assertEquals(gone + gone + ints + "set <line> <text>\n" + ints + "insert <line> <text>\n"
                + "[Steve] §cNot enough arguments\n[Steve] §6Usage: §e/itemedit lore insert <line> <text>\n"
                + "[Steve] §cToo many arguments\n[Steve] §6Usage: §e/itemedit lore remove <line>\n", run("Steve /itemedit lore set 5 x",
                        "Steve /itemedit lore remove 5", "Steve /itemedit lore set x y", "Steve /itemedit lore insert -1 y", "Steve /itemedit lore insert 1", "Steve /itemedit lore remove 1 2"));
        assertEquals(ints + "remove <line>\n[Steve] §cToo many arguments\n[Steve] §6Usage: §e/itemedit lore clear\n",
                run("Steve /itemedit lore remove x", "Steve /itemedit lore clear x"));
        assertEquals(List.of("one", "", "", "four"), held().getLore());
    }

    @Test
    void itemeditAttributeRules() {
        run("Steve /i diamond_sword");
        String out = run("Steve /itemedit attribute add speed add 1", "Steve /itemedit attribute add armor subtract 1", "Steve /itemedit attribute add armor add x",
                "Steve /itemedit attribute add armor add 1 body", "Steve /itemedit attribute add armor 1");
        // Each reason is only checked to appear somewhere in the output, one for each of the five
        // commands: unknown speed, subtract, x, body and the missing amount.
        for (String reason : List.of("That attribute type does not exist", "That operation does not exist", "The amount argument only accepts doubles",
                "That slot does not exist", "Not enough arguments"))
            assertTrue(out.contains("[Steve] §c" + reason + "\n"), reason);
        assertTrue(out.endsWith("§6Usage: §e/itemedit attribute add <attributeType> <operation> <amount> [<slot>]\n"));
        String usage = "[Steve] §6Usage: §e/itemedit attribute clear [<slot>]\n";
        // A fresh sword has no modifiers, so clear has nothing to remove.
        assertEquals("[Steve] §cThe item does not have any attributes\n" + usage, run("Steve /itemedit attribute clear"));
        // clear hand removes only the hand-slot modifier, leaving the armor modifier on the head
        // slot.
        run("Steve /itemedit attribute add attack_speed multiply 2 hand", "Steve /itemedit attribute add armor add 3 head", "Steve /itemedit attribute clear hand");
        assertEquals("[Steve] §cThat slot does not exist\n" + usage, run("Steve /itemedit attribute clear body"));
        assertEquals("{GENERIC_ARMOR=[3.0 ADD_NUMBER HEAD]}", held().getAttributeModifiers().toString());
    }

    @Test
    void itemeditRefusesUnknownFlagsAndWrongUses() {
        run("Steve /i diamond_sword");
        // glint is not a flag, show is neither hide nor reveal, paint is no subcommand, Alex holds
        // nothing and gets no usage line, and the console is refused.
        assertEquals("[Steve] §cUnknown item flag\n[Steve] §6Usage: §e/itemedit flags hide <itemFlag>\n"
                + "[Steve] §cUnknown argument\n[Steve] §6Usage: §e/itemedit flags <hide/reveal> <itemFlag>\n"
                + "[Steve] §cNot enough arguments\n[Steve] §6Usage: §e/itemedit flags <hide/reveal> <itemFlag>\n"
                + "[Steve] §cNot enough arguments\n[Steve] §6Usage: §e/itemedit rename <text>\n"
                + "[Steve] §cUnknown argument\n[Steve] §6Usage: §e/itemedit <attribute/flags/lore/rename> [...]\n"
                + "[Alex] §cYou need to be holding an item\n[CONSOLE] §cThis command is only executable by players\n", run("Steve /itemedit flags hide glint",
                        "Steve /itemedit flags show enchants", "Steve /itemedit flags", "Steve /itemedit rename", "Steve /itemedit paint red", "Alex /itemedit rename x", "console /itemedit rename x"));
        // After all the refusals, the held sword's meta still equals a new sword's.
        assertEquals(new ItemStack(DIAMOND_SWORD).getItemMeta(), held());
    }

    @Test
    void enchantAndDisenchantLevelAndArgumentChecks() {
        run("Steve /i diamond_sword");
        String u = "[Steve] §6Usage: §e/enchant <enchantment> [<level>]\n", d = "[Steve] §6Usage: §e/disenchant <enchantment>\n";
        // 32768 gets the same reply as x while 32767 is accepted below, so levels above the
        // largest short value are refused as non-numbers.
        String number = "[Steve] §cThe level argument can only accept a number\n" + u;
        // 0 is below the minimum, sharp is not matched as a prefix of sharpness, and disenchant
        // accepts only a known name or all.
        assertEquals(number + number + "[Steve] §cThe enchantment level cannot be below 1\n" + u + "[Steve] §cUnknown enchantment\n" + u
                + "[Steve] §cToo many arguments\n" + u + "[Steve] §cNot enough arguments\n" + u + "[Steve] §cUnknown enchantment\n" + d
                + "[Steve] §cToo many arguments\n" + d + "[CONSOLE] §cThis command is only executable by players\n", run("Steve /enchant sharpness x",
                        "Steve /enchant sharpness 32768", "Steve /enchant sharpness 0", "Steve /enchant sharp", "Steve /enchant sharpness 1 2", "Steve /enchant",
                        "Steve /disenchant everything", "Steve /disenchant all now", "console /enchant sharpness"));
        assertEquals(new ItemStack(DIAMOND_SWORD).getItemMeta(), held());
        assertEquals("", run("Steve /enchant sharpness 32767", "Alex /enchant sharpness"));
        assertEquals(Map.of(Enchantment.DAMAGE_ALL, 32767), held().getEnchants());
    }

    @Test
    void hatSwapsHelmetsAndHatAndSkullRefuseWrongUses() {
        PlayerInventory inventory = player("Steve").getInventory();
        inventory.setItem(39, new ItemStack(IRON_HELMET));
        run("Steve /i diamond 3");
        // One diamond goes on the head from the stack of 3, and the iron helmet moves to the first
        // free slot, slot 1.
        assertEquals("[Steve] §6Set your helmet slot to §ediamond\n", run("Steve /hat"));
        // Repeating /hat with a diamond already worn, and Alex's empty-handed /hat and /hat
        // remove, give no reply; the other lines are refused with their usage, and hat and skull
        // from the console print no usage.
        assertEquals("[Steve] §cUnknown argument\n[Steve] §6Usage: §e/hat [<remove>]\n[Steve] §cToo many arguments\n[Steve] §6Usage: §e/hat [<remove>]\n"
                + "[Steve] §cToo many arguments\n[Steve] §6Usage: §e/skull [<player>]\n[CONSOLE] §cThis command is only executable by players\n"
                + "[CONSOLE] §cThis command is only executable by players\n",
                run("Steve /hat", "Steve /hat off", "Steve /hat remove now", "Steve /skull Notch Alex", "console /hat", "console /skull", "Alex /hat", "Alex /hat remove"));
        assertEquals(new ItemStack(DIAMOND, 1), inventory.getHelmet());
        assertEquals(new ItemStack(DIAMOND, 2), inventory.getItemInMainHand());
        assertEquals(new ItemStack(IRON_HELMET, 1), inventory.getItem(1));
        // Slot 2 is still empty, so the repeated /hat moved nothing.
        assertNull(inventory.getItem(2));
    }

}
