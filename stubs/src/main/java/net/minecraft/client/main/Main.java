// Stand-in for the Minecraft client's start: takes --username NAME and the resource-pack folders to load, starts the
// client and the mod loader, and prints what the mods registered and put into the creative tabs.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        String username = "Player";
        List<Path> packs = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--username")) {
                username = args[++i];
            } else {
                packs.add(Path.of(args[i]));
            }
        }
        new Minecraft(new User(username));
        ModLoader.load(packs);
        Registry.REGISTRIES.forEach((key, registry) -> registry.entries().keySet().stream()
                .filter(id -> ModLoader.MOD_IDS.contains(id.getNamespace()))
                .forEach(id -> System.out.println("registered " + key.location() + " " + id)));
        ModLoader.CREATIVE_TABS.forEach((tab, stacks) -> stacks.forEach(stack ->
                System.out.println("creative tab " + tab.location() + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount())));
    }
}
