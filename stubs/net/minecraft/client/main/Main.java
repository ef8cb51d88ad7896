// Stand-in for the game itself: it makes the client and its window, calls the entrypoints that
// fabric.mod.json names, then reads a player's actions from standard input, one a line, and
// prints what the player would see. Each action is also a plain call, which the tests use.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1132;
import net.minecraft.class_11908;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2678;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_481;
import net.minecraft.class_634;
import net.minecraft.class_642;
import net.minecraft.class_7923;
import net.minecraft.class_2960;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

public final class Main {
    public static final String PLAYER_NAME = "Player";
    private static class_310 client;
    private static Path gameDir;
    private static class_3222 serverPlayer;
    private static Robot robot;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        start(Path.of(args.length > 0 ? args[0] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; client.running && (line = in.readLine()) != null; ) {
            if (!line.isBlank()) act(line.trim());
        }
        if (client.running) quit();
        System.exit(0);
    }

    public static class_310 start(Path directory) {
        gameDir = directory;
        FabricLoaderImpl.INSTANCE.setGameDir(directory);
        client = new class_310(directory.toFile());
        GLFW.glfwSetMouseButtonCallback(client.method_22683().method_4490(), (window, button, action, mods) -> {
            if (action == GLFW.GLFW_PRESS && client.field_1755 != null) {
                double[] mouse = mouse();
                client.field_1755.mouseClicked(mouse[0], mouse[1], button);
            }
        });
        FabricLoaderImpl.INSTANCE.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoaderImpl.INSTANCE.getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        return client;
    }

    /** Runs one typed action, as the table in the README gives them. */
    public static void act(String line) {
        System.out.println("> " + line);
        String[] words = line.split(" +");
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
                return;
            }
            switch (words[0]) {
                case "join" -> {
                    if (words[1].equals("world")) joinWorld(words[2]);
                    else joinServer(words[2]);
                }
                case "player" -> addPlayer(words[1]);
                case "as" -> command(player(words[1]), line.substring(line.indexOf('/') + 1));
                case "pickup" -> pickup(words[1], Integer.parseInt(words[2]));
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "key" -> key(words[1]);
                case "open" -> open(words[1]);
                case "render" -> render();
                case "click" -> click(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                        words.length > 3 && words[3].equals("right"));
                case "scroll" -> scroll(Double.parseDouble(words[1]));
                case "disconnect" -> disconnect();
                case "quit" -> quit();
                default -> System.out.println("Unknown action: " + words[0]);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException | IllegalStateException e) {
            System.out.println("Can't do that: " + line + (e instanceof IllegalStateException ? " (" + e.getMessage() + ")" : ""));
        }
    }

    /** Starts an integrated server on saves/NAME and joins it, leaving any world first. */
    public static class_3222 joinWorld(String name) {
        leaveIfPlaying();
        client.integratedServer = new class_1132(gameDir.resolve("saves").resolve(name));
        serverPlayer = client.integratedServer.addPlayer(PLAYER_NAME);
        join();
        return serverPlayer;
    }

    /** Joins a multiplayer server at this address, leaving any world first. */
    public static void joinServer(String address) {
        leaveIfPlaying();
        client.currentServerEntry = new class_642(address);
        join();
    }

    private static void leaveIfPlaying() {
        if (client.field_1724 != null) disconnect();
    }

    private static void join() {
        // The game builds its world and local player from the join packet a server sends over a
        // connection; here an empty packet sets up a fresh client world and the local player at
        // once.
        new class_634(client, class_1132.offlineUuid(PLAYER_NAME), PLAYER_NAME).method_11120(new class_2678());
        System.out.println("[game] " + PLAYER_NAME + " joined "
                + (client.integratedServer != null ? "the world" : "the server " + client.currentServerEntry.field_3761));
    }

    public static class_3222 addPlayer(String name) {
        class_3222 player = server().addPlayer(name);
        System.out.println("[game] " + name + " joined the game");
        return player;
    }

    public static void command(String command) {
        command(serverPlayer, command);
    }

    /** The chat command typed by this player on the integrated server. */
    public static void command(class_3222 player, String command) {
        server().commandManager.execute(new class_2168(server(), player), command);
    }

    private static class_3222 player(String name) {
        return server().playersNamed(name).stream().findFirst()
                .orElseThrow(() -> new IllegalStateException("no player called " + name));
    }

    /** An item entity with this stack touches the local player on the server. */
    public static class_1542 pickup(String itemId, int count) {
        // The game's player picks up item entities it touches during its own tick; here the touch
        // is made once, directly, wherever the entity is.
        class_1542 entity = new class_1542(server().world,
                new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(itemId)), count));
        server().world.spawnEntity(entity);
        entity.method_5694(serverPlayer);
        return entity;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // One step runs the client's end-tick event, then every player's server tick, then
            // adds one to each world's time, all on this thread; the game ticks its integrated
            // server on a thread of its own.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            if (client.integratedServer != null) {
                client.integratedServer.players.forEach(class_3222::method_5773);
                client.integratedServer.world.setTimeOfDay(client.integratedServer.world.method_8532() + 1);
            }
            if (client.field_1687 != null) client.field_1687.setTimeOfDay(client.field_1687.method_8532() + 1);
        }
    }

    /**
     * A key press, a letter, a digit or ESC: to the open screen, else to the key bindings, which act
     * at the next tick.
     */
    public static void key(String name) {
        if (name.length() != 1 && !name.equalsIgnoreCase("ESC")) throw new IllegalStateException("no key called " + name);
        int code = name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : GLFW.GLFW_KEY_ESCAPE;
        class_11908 input = new class_11908(code, 0, 0);
        if (client.field_1755 != null) {
            client.field_1755.method_25404(input);
        } else {
            KeyBindingHelper.REGISTERED.stream().filter(binding -> binding.method_1417(input)).forEach(class_304::press);
        }
    }

    public static void open(String what) {
        switch (what) {
            case "creative" -> client.method_1507(new class_481());
            case "modmenu" -> {
                // Every mod's config screen factory is called and the last non-null screen stays
                // open, whereas Mod Menu opens only the screen of the mod picked in its list.
                for (ModMenuApi api : FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class)) {
                    class_437 screen = api.getModConfigScreenFactory().create(client.field_1755);
                    if (screen != null) client.method_1507(screen);
                }
            }
            default -> throw new IllegalStateException("nothing called " + what + " to open");
        }
    }

    /** One frame, the HUD and the open screen over it, with the strings and items drawn printed. */
    public static class_332 render() {
        class_332 frame = draw();
        System.out.println("[frame " + (client.field_1755 != null ? client.field_1755.getClass().getSimpleName() : "HUD") + "]");
        frame.drawn.forEach(System.out::println);
        return frame;
    }

    private static class_332 draw() {
        GLFW.glfwPollEvents();
        double[] mouse = mouse();
        class_332 frame = new class_332();
        client.inGameHud.method_1753(frame, new class_9779());
        if (client.field_1755 != null) {
            client.field_1755.method_25394(frame, (int) mouse[0], (int) mouse[1], 1.0f);
        }
        return frame;
    }

    /**
     * Presses and releases the real mouse button over the window, waiting each time until the
     * window has seen it, with a frame drawn while it is down; the frame after is printed.
     */
    public static class_332 click(int x, int y, boolean right) {
        long window = client.method_22683().method_4490();
        int[] windowX = new int[1];
        int[] windowY = new int[1];
        GLFW.glfwGetWindowPos(window, windowX, windowY);
        int mask = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        int button = right ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT;
        robot().mouseMove(windowX[0] + x, windowY[0] + y);
        robot().mousePress(mask);
        awaitButton(window, button, GLFW.GLFW_PRESS);
        draw();
        robot().mouseRelease(mask);
        awaitButton(window, button, GLFW.GLFW_RELEASE);
        return render();
    }

    private static void awaitButton(long window, int button, int state) {
        long deadline = System.currentTimeMillis() + 5000;
        while (GLFW.glfwGetMouseButton(window, button) != state) {
            if (System.currentTimeMillis() > deadline) throw new IllegalStateException("the window never saw the mouse button");
            GLFW.glfwWaitEventsTimeout(0.01);
        }
    }

    private static Robot robot() {
        if (robot == null) {
            try {
                robot = new Robot();
            } catch (AWTException e) {
                throw new IllegalStateException("no mouse to move: " + e.getMessage());
            }
        }
        return robot;
    }

    public static void scroll(double amount) {
        if (client.field_1755 != null) {
            double[] mouse = mouse();
            client.field_1755.method_25401(mouse[0], mouse[1], 0, amount);
        }
    }

    public static void disconnect() {
        // The game's disconnect also closes the connection and stops the integrated server; here
        // the client only drops its references to them.
        client.method_76795(null, false);
        serverPlayer = null;
    }

    public static void quit() {
        client.method_1592();
    }

    private static class_1132 server() {
        if (client.integratedServer == null) throw new IllegalStateException("no world of this game's own is open");
        return client.integratedServer;
    }

    private static double[] mouse() {
        double[] x = new double[1];
        double[] y = new double[1];
        GLFW.glfwGetCursorPos(client.method_22683().method_4490(), x, y);
        return new double[] {x[0], y[0]};
    }
}
