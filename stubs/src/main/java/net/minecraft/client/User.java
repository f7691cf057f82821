// Stand-in for Minecraft: the signed-in user; here only the name given with --username.
package net.minecraft.client;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
