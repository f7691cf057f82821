// Stand-in for Mekanism's looking-at overlay: a chemical tank's contents.
package mekanism.common.integration.lookingat;

import mekanism.api.chemical.ChemicalStack;
import mekanism.client.render.MekanismRenderer;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class ChemicalElement extends LookingAtElement {
    private final ChemicalStack stored;
    private final long capacity;

    public ChemicalElement(ChemicalStack stored, long capacity) {
        this.stored = stored;
        this.capacity = capacity;
    }

    public ChemicalStack getStored() {
        return stored;
    }

    @Override
    public int getScaledLevel(int level) {
        return capacity <= 0 ? 0 : (int) (stored.getAmount() * level / capacity);
    }

    // The chemical's sprite on the block atlas, named after the chemical.
    @Override
    public TextureAtlasSprite getIcon() {
        return MekanismRenderer.getSprite(stored.getTypeRegistryName());
    }
}
