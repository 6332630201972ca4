// Stand-in for the Minecraft client with Fabric Loader, Mixin and Mod Menu: it starts each mod from its
// fabric.mod.json, calls its Mixin TAIL handlers at the end of their target methods (no bytecode weaving),
// and takes a user's clicks and keys as typed commands, one a line.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Main {
    private record Handler(Object mixin, Method method, String name) {}

    private static final Map<String, List<Handler>> TAILS = new HashMap<>();
    private static final List<ModMenuApi> MOD_MENUS = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
            run(line).forEach(System.out::println);
        }
    }

    /** Fabric Loader's part: mixins, then the client and modmenu entrypoints of every mod. */
    public static void start() throws ReflectiveOperationException, IOException {
        TAILS.clear();
        MOD_MENUS.clear();
        Minecraft.getInstance().setScreen(null);
        for (JsonObject mod : FabricLoader.getInstance().getAllMods()) {
            // Each entry must be a plain string here; Fabric Loader also accepts an object naming
            // the config and its environment.
            for (String config : strings(mod, "mixins")) {
                applyMixins(FabricLoader.readJson(Main.class.getClassLoader().getResource(config)));
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only client and modmenu entrypoints are read here, one mod at a time. Fabric Loader
            // applies every mod's mixins first, runs main entrypoints before client ones, and also
            // accepts class::member and object entries, which fail here.
            for (String name : strings(entrypoints, "client")) {
                ((ClientModInitializer) create(Class.forName(name))).onInitializeClient();
            }
            for (String name : strings(entrypoints, "modmenu")) {
                MOD_MENUS.add((ModMenuApi) create(Class.forName(name)));
            }
        }
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> values = new ArrayList<>();
        if (object != null && object.has(key)) {
            object.getAsJsonArray(key).forEach(value -> values.add(value.getAsString()));
        }
        return values;
    }

    private static Object create(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void applyMixins(JsonObject config) throws ReflectiveOperationException, IOException {
        List<String> names = strings(config, "mixins");
        names.addAll(strings(config, "client"));
        for (String name : names) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name);
            // One mixin object per class receives the handler calls, unlike Mixin, which merges
            // the handler into the target class so that this is the target instance.
            Object instance = create(mixin);
            for (Class<?> target : targets(mixin)) {
                for (Method handler : mixin.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    // Handlers at any point other than TAIL are skipped without error, where Mixin
                    // would inject them.
                    if (inject == null || !Arrays.stream(inject.at()).allMatch(at -> at.value().equals("TAIL"))) {
                        continue;
                    }
                    Class<?>[] parameters = Arrays.copyOf(handler.getParameterTypes(), handler.getParameterCount() - 1);
                    for (String method : inject.method()) {
                        try {
                            target.getDeclaredMethod(method, parameters);
                        } catch (NoSuchMethodException e) {
                            throw new IllegalStateException("Mixin " + mixin.getName() + " found no method " + method
                                    + Arrays.toString(parameters) + " in " + target.getName(), e);
                        }
                        handler.setAccessible(true);
                        TAILS.computeIfAbsent(target.getName() + "#" + method, key -> new ArrayList<>()).add(new Handler(instance, handler, method));
                    }
                }
            }
        }
    }

    /** @Mixin is kept in the class file only, so its targets are read with ASM. */
    private static List<Class<?>> targets(Class<?> mixin) throws IOException, ClassNotFoundException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Class<?>> targets = new ArrayList<>();
        // Only the value list of @Mixin is read; targets given by name as strings are not found.
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (!annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                continue;
            }
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals("value")) {
                    for (Object type : (List<?>) annotation.values.get(i + 1)) {
                        targets.add(Class.forName(((Type) type).getClassName(), false, mixin.getClassLoader()));
                    }
                }
            }
        }
        return targets;
    }

    /** Called at the end of each hooked method: runs its TAIL handlers with the same arguments. */
    public static void tail(Class<?> target, String method, Object... args) {
        for (Handler handler : TAILS.getOrDefault(target.getName() + "#" + method, List.of())) {
            Object[] all = Arrays.copyOf(args, args.length + 1);
            // The CallbackInfo is built as not cancellable, so no handler can cancel the call it
            // follows.
            all[args.length] = new CallbackInfo(handler.name(), false);
            try {
                handler.method().invoke(handler.mixin(), all);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler " + handler.method() + " failed", e);
            }
        }
    }

    /** Runs one typed command on the current screen and returns what it prints. */
    public static List<String> run(String line) {
        String[] words = line.strip().split("\\s+");
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = minecraft.screen;
        try {
            switch (words[0]) {
                case "":
                    return List.of();
                case "config":
                    minecraft.setScreen(MOD_MENUS.get(0).getModConfigScreenFactory().create(screen));
                    return List.of();
                case "inventory":
                    List<Slot> slots = new ArrayList<>();
                    for (int i = 1; i < words.length; i++) {
                        slots.add(new Slot(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(words[i]))), 8 + 18 * (i - 1), 18));
                    }
                    minecraft.setScreen(new AbstractContainerScreen(slots, Component.literal("Inventory")) {});
                    return List.of();
                case "resize":
                    minecraft.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    return List.of();
                case "render", "click", "type", "key":
                    return screen == null ? List.of("no screen") : onScreen(screen, words[0], line.strip().substring(words[0].length()).strip(), words);
                default:
                    return List.of("unknown command: " + words[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return List.of("bad argument: " + line.strip());
        }
    }

    private static List<String> onScreen(Screen screen, String command, String text, String[] words) {
        switch (command) {
            case "render":
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                screen.extractRenderState(graphics, 0, 0, 0);
                return graphics.lines();
            case "click":
                screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                break;
            case "type":
                text.chars().forEach(c -> screen.charTyped((char) c));
                break;
            default:
                screen.keyPressed(new KeyEvent(Integer.parseInt(words[1]), 0, 0));
        }
        return List.of();
    }
}
