package com.beltenex.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of BelteNex, driven through the stand-in server's console as a user types it. */
class JobsTest {

    /**
     * This is the exact zones.yml text the plugin writes for a selection from 10 60 10 to 0 70 0.
     * Tests also write it directly to set up the same zone before a start.
     */
    private static final String ZONE = "zones:\n  name: MainAFKZone\n  world: world\n"
            + "  minX: 0\n  minY: 60\n  minZ: 0\n  maxX: 10\n  maxY: 70\n  maxZ: 10\n";
    /**
     * A console line that fills the placeholders for Alex. The first four report the cycles, and
     * the last is unknown, so it must come back unchanged.
     */
    private static final String PAPI = "papi Alex %beltenex_keyall_stage% %beltenex_keyall_time% "
            + "%beltenex_afk_stage% %beltenex_afk_time% %beltenex_nope%";

    /**
     * JUnit gives each test a fresh folder, and every run within that test reuses it.
     */
    @TempDir
    File server;

    /**
     * A script action run between console lines, such as editing a file or sleeping in real time.
     */
    interface Step {
        void run() throws Exception;
    }

    /**
     * The script mixes Strings and Steps. Each readLine runs any Steps in order and returns the
     * next String. It returns null once the script is used up, which ends the console input. A
     * Step therefore runs only when the server asks for the line after the one before it.
     */
    private String run(Object... script) throws Exception {
        Iterator<Object> steps = List.of(script).iterator();
        BufferedReader console = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                while (steps.hasNext()) {
                    Object step = steps.next();
                    if (step instanceof String line) {
                        return line;
                    }
                    try {
                        ((Step) step).run();
                    } catch (Exception e) {
                        // readLine here declares no checked exceptions, so those are wrapped. An
                        // assertion failing inside a Step is an Error, not an Exception, and
                        // passes through unwrapped.
                        throw new IllegalStateException(e);
                    }
                }
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Everything the server prints is collected with autoflush on. The finally block restores
        // the real stream even when the run throws.
        System.setOut(new PrintStream(out, true));
        try {
            Main.run(server, console);
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    private Path file(String name) {
        return server.toPath().resolve("plugins/BelteNex/" + name);
    }

    private Step edit(String name, String from, String to) {
        // Replaces every occurrence of from. When from is not found, the file is written back
        // unchanged.
        return () -> Files.writeString(file(name), Files.readString(file(name)).replace(from, to));
    }

    private Step sleep() {
        // Pauses 1.1 seconds of real time, just past the one-second inactivity timeout used in the
        // anti-AFK test.
        return () -> Thread.sleep(1100);
    }

    private static void has(String out, String... expected) {
        for (String line : expected) {
            assertTrue(out.contains(line), "missing «" + line + "» in:\n" + out);
        }
    }

    /** Starts once to write the default files, then applies the edits, as a user does before the next start. */
    private void setUp(Step... edits) throws Exception {
        // An empty script starts the server and stops it at once, which leaves the default files
        // behind.
        run();
        for (Step step : edits) {
            step.run();
        }
    }

    @Test
    void startAndStopSaveAndResumeState() throws Exception {
        // skip moves KeyAll to stage 2 and pause freezes its timer at 600. "wait 5" takes the AFK
        // timer from 300 to 295, and the stop saves all of this to data.yml.
        String out = run("join Alex", "vn keyall skip", "vn keyall pause", "wait 5");
        has(out, "[BelteNex] KeyAll cycle started on stage 1\n[BelteNex] AFK cycle started on stage 1\n"
                + "[BelteNex] PlaceholderAPI integration enabled\n[BelteNex] BelteNex v1.0.0 by Jordan Vale enabled!\n"
                + "[BelteNex] Folia Support: No (Spigot/Paper mode)\n", "[BelteNex] BelteNex disabled. States saved.");
        for (String name : List.of("config.yml", "messages.yml", "zones.yml")) {
            assertTrue(Files.exists(file(name)), name);
        }
        has(Files.readString(file("data.yml")), "current_keyall_stage: 2", "remaining_keyall_time: 600",
                "keyall_paused: true", "current_afk_stage: 1", "remaining_afk_time: 295");

        // The next start resumes the saved values, so the placeholders read "2 10:00 1 04:55".
        has(run("join Alex", PAPI, "vn keyall resume"), "KeyAll cycle started on stage 2", "2 10:00 1 04:55",
                "KeyAll timer resumed.");

        // This replaces every "enabled: true" in config.yml, so no cycle starts.
        edit("config.yml", "enabled: true", "enabled: false").run();
        out = run("join Alex", "vn keyall now", PAPI);
        assertFalse(out.contains("cycle started") || out.contains("Exception"), out);
        // substring(10) drops "papi Alex ", so the expected line is the placeholders left
        // unfilled.
        has(out, "enabled!", "[chat -> CONSOLE] KeyAll is disabled.\n" + PAPI.substring(10) + "\n");
    }

    @Test
    void helpAndUnknownSubCommand() throws Exception {
        // A player's bare "vn" and the console's "vn help" both show the help.
        String out = run("join Alex", "as Alex vn", "vn help", "vn nope");
        has(out, "[chat -> Alex] ---------- VERTEX » Help ----------", "[chat -> Alex] /vn keyall resume - Resume",
                "[chat -> CONSOLE] /vn wand - Get the zone selection wand",
                "[chat -> CONSOLE] VERTEX » Unknown sub-command. Use /vn help.");
    }

    @Test
    void info() throws Exception {
        has(run("vn info"), "[chat -> CONSOLE] BelteNex v1.0.0\n[chat -> CONSOLE] Developer: Jordan Vale");
    }

    @Test
    void reloadTakesEditedFilesIntoEffect() throws Exception {
        // The first reload is refused because Alex is not yet an operator. The two edits land
        // between lines, and the second reload picks up the new prefix and developer text.
        String out = run("join Alex", "as Alex vn reload", "op Alex",
                edit("messages.yml", "Developer: &fJordan Vale", "Developer: Someone"),
                edit("config.yml", "prefix: \"&b&lVERTEX &8»&f\"", "prefix: NEX"),
                "as Alex vn reload", "as Alex vn info");
        has(out, "[chat -> Alex] VERTEX » You do not have permission.",
                "[chat -> Alex] NEX Configuration and messages reloaded.", "[chat -> Alex] Developer: Someone");
    }

    @Test
    void wandIsGivenToOperatorsOnly() throws Exception {
        // The last "vn wand" comes from the console, which cannot hold an item.
        String out = run("join Alex", "as Alex vn wand", "op Alex", "as Alex vn wand", "vn wand");
        has(out, "[chat -> Alex] VERTEX » You do not have permission.",
                "[item -> Alex] ItemStack(type=BLAZE_ROD, itemMeta=ItemMeta(displayName=Zone Wand, "
                        + "lore=[Left Click: Set Point 1, Right Click: Set Point 2]))",
                "[chat -> Alex] VERTEX » You received the Zone Wand.",
                "[chat -> CONSOLE] Only players can use this command.");
    }

    @Test
    void wandClicksSelectPoints() throws Exception {
        // The first click comes before Alex holds the wand, so no point is set. The test checks
        // that "1, 2, 3" never appears.
        String out = run("join Alex", "op Alex", "click Alex left 1 2 3", "as Alex vn wand",
                "click Alex left 10 60 10", "click Alex right 0 70 0");
        has(out, "[chat -> Alex] VERTEX » Point 1 set to 10, 60, 10", "[chat -> Alex] VERTEX » Point 2 set to 0, 70, 0");
        assertFalse(out.contains("1, 2, 3"), out);
    }

    @Test
    void setZoneSavesTheSelectionAcrossRestarts() throws Exception {
        // The first setzone fails with no points selected, and the second saves. The third fails
        // again, which the expected output shows as "AFK zone saved." followed straight by "Select
        // both", so saving clears the selection.
        String out = run("join Alex", "op Alex", "as Alex vn setzone", "as Alex vn wand",
                "click Alex left 10 60 10", "click Alex right 0 70 0", "as Alex vn setzone", "as Alex vn setzone");
        has(out, "Select both points with the wand first.\n", "AFK zone saved.\n[chat -> Alex] VERTEX » Select both");
        // The points were clicked high corner first, yet the file holds min 0 60 0 and max 10 70
        // 10.
        assertEquals(ZONE, Files.readString(file("zones.yml")));

        // A fresh start with Alex joining inside the zone gets the zone title, so the zone was
        // read back from zones.yml.
        has(run("join Alex 5 64 5", "wait 1"), "[title -> Alex] AFK ZONE / You are earning AFK rewards");
    }

    @Test
    void zoneEnterExitJoinAndQuit() throws Exception {
        setUp(() -> Files.writeString(file("zones.yml"), ZONE));
        // Bob joins already inside the zone and later quits there, which removes his bar. Alex
        // walks in and then out again.
        String out = run("join Alex 50 64 50", "move Alex 5 64 5", "join Bob 5 64 5", "bar Bob", "wait 1", "bar Alex",
                "bar Bob", "quit Bob", "move Alex 50 64 50", "bar Alex");
        has(out, "[title -> Alex] AFK ZONE / You are earning AFK rewards\n[sound -> Alex] BLOCK_NOTE_BLOCK_PLING\n"
                        + "[bossbar shown -> Alex] AFK Rewards\n[title -> Bob] AFK ZONE",
                "[bossbar -> Alex] AFK Rewards - Stage 1 - 04:59 (1.00)\n[bossbar -> Bob] AFK Rewards (1.00)\n"
                        + "[bossbar removed -> Bob] AFK Rewards\n"
                        + "[title -> Alex] LEFT AFK ZONE / You no longer earn AFK rewards\n[sound -> Alex] BLOCK_NOTE_BLOCK_BASS\n"
                        + "[bossbar removed -> Alex] AFK Rewards - Stage 1 - 04:59\n[BelteNex] BelteNex disabled");
    }

    @Test
    void afkCycleRewardsPlayersInTheZoneEachStage() throws Exception {
        // An interval and remaining time of 2 make AFK stages end during the waits.
        setUp(() -> Files.writeString(file("zones.yml"), ZONE), edit("config.yml", "interval_seconds: 300", "interval_seconds: 2"),
                edit("data.yml", "remaining_afk_time: 300", "remaining_afk_time: 2"));
        String out = run("join Alex 50 64 50", "join Bob 50 64 50", "move Alex 5 64 5", "wait 1", "bar Alex", "wait 9");
        // 0.50 is the 1 second left out of the 2-second interval. Bob stays outside the zone, so
        // he appears nowhere in the output.
        has(out, "[bossbar -> Alex] AFK Rewards - Stage 1 - 00:01 (0.50)",
                "[title -> Alex] AFK REWARD / Stage 1\n[action_bar -> Alex] You received your stage 1 AFK reward\n"
                        + "[sound -> Alex] ENTITY_EXPERIENCE_ORB_PICKUP\n[command] give Alex iron_ingot 4",
                "[command] give Alex diamond 1\n[title -> Alex] AFK REWARD / Stage 1");
        assertFalse(out.contains("Bob"), out);
    }

    @Test
    void antiAfkWithholdsRewardsFromIdlePlayers() throws Exception {
        // With a 1-second timeout, each sleep leaves Alex idle when the next stage ends. "enabled:
        // true\n  check" matches only the anti-AFK switch, which the reload then turns off.
        setUp(() -> Files.writeString(file("zones.yml"), ZONE), edit("config.yml", "interval_seconds: 300", "interval_seconds: 2"),
                edit("config.yml", "inactivity_timeout_seconds: 120", "inactivity_timeout_seconds: 1"),
                edit("data.yml", "remaining_afk_time: 300", "remaining_afk_time: 2"));
        String out = run("join Alex 50 64 50", "move Alex 5 64 5", sleep(), "wait 2", "move Alex 6 64 5", "wait 2",
                edit("config.yml", "enabled: true\n  check", "enabled: false\n  check"), "vn reload", sleep(), "wait 2");
        // Stage 1's iron is withheld while Alex is idle. The later stages pay once Alex has moved
        // and once anti-AFK is off.
        has(out, "give Alex gold_ingot 4", "give Alex emerald 2");
        assertFalse(out.contains("iron_ingot"), out);
    }

    @Test
    void keyAllCycleRewardsEveryoneAndSaves() throws Exception {
        // The Step runs while the server is still up, so 570 (600 less 30) must already be in
        // data.yml before the stop. The cast gives the lambda a target type inside the Object
        // varargs.
        run("wait 30", (Step) () -> has(Files.readString(file("data.yml")), "remaining_keyall_time: 570"));
        edit("config.yml", "interval_seconds: 600", "interval_seconds: 2").run();
        edit("data.yml", "remaining_keyall_time: 570", "remaining_keyall_time: 2").run();
        // One broadcast comes first, then a title, sound and give command for each online player.
        has(run("join Alex", "join Bob", "wait 10"),
                "[broadcast] KEYALL Stage 1 keys for everyone!\n[title -> Alex] KEYALL / Stage 1 reward\n"
                        + "[sound -> Alex] ENTITY_PLAYER_LEVELUP\n[command] give Alex tripwire_hook 1\n"
                        + "[title -> Bob] KEYALL / Stage 1 reward",
                "[command] give Bob diamond 1\n[broadcast] KEYALL Stage 1");
    }

    @Test
    void keyAllCommands() throws Exception {
        // Bob is not an operator. Console "now" pays stage 1 and moves to 2, and "skip" moves to
        // 3. "wait 3" while paused leaves "10:00". Each second pause or resume is refused, and a
        // missing or unknown argument prints the usage.
        String out = run("join Bob", "as Bob vn keyall now", "vn keyall now", "vn keyall skip", "vn keyall pause",
                "vn keyall pause", "wait 3", "papi Bob %beltenex_keyall_time%", "vn keyall resume", "vn keyall resume",
                "vn keyall", "vn keyall later");
        has(out, "[chat -> Bob] VERTEX » You do not have permission.\n[broadcast] KEYALL Stage 1",
                "[command] give Bob tripwire_hook 1\n[chat -> CONSOLE] VERTEX » KeyAll triggered. Next stage: 2\n"
                        + "[chat -> CONSOLE] VERTEX » KeyAll skipped. Next stage: 3\n"
                        + "[chat -> CONSOLE] VERTEX » KeyAll timer paused.\n"
                        + "[chat -> CONSOLE] VERTEX » KeyAll timer is already paused.\n10:00\n"
                        + "[chat -> CONSOLE] VERTEX » KeyAll timer resumed.\n"
                        + "[chat -> CONSOLE] VERTEX » KeyAll timer is not paused.\n"
                        + "[chat -> CONSOLE] Usage: /vn keyall <now|skip|pause|resume>\n"
                        + "[chat -> CONSOLE] Usage: /vn keyall <now|skip|pause|resume>\n");
        // The skipped stage 2 is never paid out.
        assertFalse(out.contains("Stage 2 keys"), out);
    }

    @Test
    void placeholdersFollowTheCycles() throws Exception {
        // Five seconds of waiting take each timer down by 5, from 10:00 to 09:55 and from 05:00 to
        // 04:55.
        has(run("join Alex", PAPI, "wait 5", PAPI), "1 10:00 1 05:00 %beltenex_nope%\n1 09:55 1 04:55 %beltenex_nope%");
    }
}
