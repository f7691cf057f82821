// Stand-in for NeoForge: extra data a model may read; here always empty.
package net.neoforged.neoforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();
}
