// Stand-in for Mekanism: a kind of container attached to item stacks, built by the creators registered per item.
package mekanism.common.attachments.containers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import mekanism.api.chemical.IChemicalTank;
import mekanism.common.capabilities.Capabilities;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class ContainerType<CONTAINER, ATTACHED, HANDLER extends List<CONTAINER>> {
    public static final ContainerType<IChemicalTank, List<IChemicalTank>, List<IChemicalTank>> CHEMICAL = new ContainerType<>(Capabilities.CHEMICAL);

    private final ItemCapability<HANDLER> capability;
    private final Map<Item, Supplier<? extends Supplier<List<CONTAINER>>>> creators = new HashMap<>();
    private final Map<ItemStack, List<CONTAINER>> attached = new WeakHashMap<>();

    private ContainerType(ItemCapability<HANDLER> capability) {
        this.capability = capability;
    }

    public void addDefaultCreators(Object tileType, Item item, Supplier<? extends Supplier<List<CONTAINER>>> creator) {
        creators.put(item, creator);
    }

    // Exposes the stack's containers; a stack of more than one only when exposeWhenStacked.
    @SuppressWarnings("unchecked")
    public void registerItemCapabilities(RegisterCapabilitiesEvent event, Item item, boolean exposeWhenStacked) {
        event.registerItem(capability, stack -> exposeWhenStacked || stack.getCount() == 1 ? (HANDLER) getAttachmentContainersIfPresent(stack) : null, item);
    }

    public List<CONTAINER> getAttachmentContainersIfPresent(ItemStack stack) {
        Supplier<? extends Supplier<List<CONTAINER>>> creator = creators.get(stack.getItem());
        // Containers are cached per stack object in a weak map, so a copied stack gets freshly
        // made tanks, whereas Mekanism keeps them in the stack's own data, so they carry over to
        // copies.
        return creator == null ? List.of() : attached.computeIfAbsent(stack, s -> creator.get().get());
    }
}
