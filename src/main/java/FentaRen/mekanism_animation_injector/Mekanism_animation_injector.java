/*
 * Registers the mod's content through deferred registers: five gaseous Mekanism chemicals, a
 * cosmic fluid (type, source, flowing form, liquid block and bucket), a block copied from diamond
 * with its item, a food item, four diamond-material armor pieces and a single-stack gas tank item.
 * The constructor attaches every register and mod-bus listener, and the holders resolve only after
 * that registration runs. During capability registration the tank item receives a Mekanism
 * chemical tank that accepts only OPERATION_GAS. The creative-tab listener sorts the items into
 * vanilla tabs, including a prefilled tank. Client-only subscribers register shaders when
 * renderblender is loaded, hook the gauge reload listener and draw a fluid overlay after the level
 * renders.
 */
package FentaRen.mekanism_animation_injector;

import FentaRen.mekanism_animation_injector.client.FluidShaderOverlayRenderer;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager;
import FentaRen.mekanism_animation_injector.client.RenderBlenderCompat;

import com.mojang.logging.LogUtils;

import java.util.function.Consumer;

import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalBuilder;
import mekanism.common.attachments.containers.ContainerType;
import mekanism.common.attachments.containers.chemical.ChemicalTanksBuilder;
import mekanism.common.util.ChemicalUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

// This class is the main entry point of the mod
@Mod(Mekanism_animation_injector.MODID)
public class Mekanism_animation_injector {

    // Define mod id in a common place for everything to reference
    public static final String MODID = "mekanism_animation_injector";
    // Directly reference a slf4j logger
    private static final Logger LOGGER = LogUtils.getLogger();

    // Create a Deferred Register to hold Blocks which will all be registered under the "mekanism_animation_injector" namespace
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
    // Create a Deferred Register to hold Items which will all be registered under the "mekanism_animation_injector" namespace
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);

    // Fluid type registry
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, MODID);

    // Fluid registry
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, MODID);

    // Chemical registry
    public static final DeferredRegister<Chemical> CHEMICALS =
            DeferredRegister.create(MekanismAPI.CHEMICAL_REGISTRY_NAME, MODID);

    /**
     * Each call adds one entry named after the argument under MODID. The supplier builds the
     * gaseous chemical lazily, so no Chemical object exists until the CHEMICALS register fires on
     * the mod bus.
     */
    private static DeferredHolder<Chemical, Chemical> chemical(String name) {
        return CHEMICALS.register(name, () -> new Chemical(ChemicalBuilder.builder().gaseous()));
    }

    /**
     * OPERATION_GAS is the chemical that the tank's filter and the prefilled creative stack refer
     * to. The other four are registered the same way through the helper above.
     */
    public static final DeferredHolder<Chemical, Chemical> OPERATION_GAS = chemical("operation_gas");
    public static final DeferredHolder<Chemical, Chemical> COSMIC_GAS   = chemical("cosmic");
    public static final DeferredHolder<Chemical, Chemical> ETERNAL_GAS  = chemical("eternal");
    public static final DeferredHolder<Chemical, Chemical> HELL_GAS     = chemical("hell");
    public static final DeferredHolder<Chemical, Chemical> UNSTABLE_GAS = chemical("unstable");


    // Create a new FluidType for our fluid
public static final DeferredHolder<FluidType, FluidType> COSMIC_FLUID_TYPE =
        FLUID_TYPES.register("cosmic_fluid", () -> new FluidType(
                FluidType.Properties.create()
                        .descriptionId("fluid.mekanism_animation_injector.cosmic_fluid")
        ) {
            // Supplies the client-side rendering data for the fluid type. It reuses vanilla's
            // water still and flow sprites, so the fluid renders without textures of its own.
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {
                    // The paths use the "minecraft" namespace, so they resolve to vanilla block
                    // textures rather than to anything under MODID.
                    private static final ResourceLocation STILL =
                            ResourceLocation.fromNamespaceAndPath("minecraft", "block/water_still");
                    private static final ResourceLocation FLOWING =
                            ResourceLocation.fromNamespaceAndPath("minecraft", "block/water_flow");

                    @Override
                    public ResourceLocation getStillTexture() {
                        return STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLOWING;
                    }
                });
            }
        });

    // ---------- Fluids ----------
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> COSMIC_FLUID =
        FLUIDS.register("cosmic_fluid", () -> new BaseFlowingFluid.Source(makeCosmicFluidProperties()));

    /**
     * The flowing form is built from its own properties object. Source and flowing reach each
     * other only through holders in those properties, which avoids constructing one fluid inside
     * the other's supplier.
     */
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> COSMIC_FLUID_FLOWING =
            FLUIDS.register("cosmic_fluid_flowing", () -> new BaseFlowingFluid.Flowing(makeCosmicFluidProperties()));

    // The fluid block
    public static final DeferredHolder<Block, LiquidBlock> COSMIC_FLUID_BLOCK =
            BLOCKS.register("cosmic_fluid", () -> new LiquidBlock(
                    COSMIC_FLUID.get(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)
            ));

    // ---------- Bucket ----------
    public static final DeferredHolder<Item, BucketItem> COSMIC_FLUID_BUCKET =
            ITEMS.register("cosmic_fluid_bucket", () -> new BucketItem(
                    COSMIC_FLUID.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
            ));


    /**
     * ofFullCopy takes the diamond block's behaviour properties wholesale, so this block matches
     * it in those properties.
     */
    public static final DeferredHolder<Block, Block> COSMIC_DIAMOND_BLOCK =
            BLOCKS.register("cosmic_diamond_block", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.DIAMOND_BLOCK)));
    /**
     * COSMIC_DIAMOND_BLOCK.get() runs inside the item supplier, which NeoForge invokes after
     * blocks have been registered. Calling it at class-init time instead would fail on an unbound
     * holder.
     */
    public static final DeferredHolder<Item, BlockItem> COSMIC_DIAMOND_BLOCK_ITEM =
            ITEMS.register("cosmic_diamond_block", () -> new BlockItem(COSMIC_DIAMOND_BLOCK.get(), new Item.Properties()));

    /**
     * With nutrition 4 and modifier 0.3, vanilla's builder derives saturation as 4 × 0.3 × 2 =
     * 2.4.
     */
    public static final DeferredHolder<Item, Item> COSMIC_APPLE =
            ITEMS.register("cosmic_apple", () -> new Item(
                    new Item.Properties().food(
                            new FoodProperties.Builder().nutrition(4)
                                    .saturationModifier(0.3F).build()
                    )
            ));

    // Cosmic Diamond Armor
    public static final DeferredHolder<Item, ArmorItem> COSMIC_DIAMOND_HELMET =
            ITEMS.register("cosmic_diamond_helmet", () ->
                    new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET, new Item.Properties()));

    public static final DeferredHolder<Item, ArmorItem> COSMIC_DIAMOND_CHESTPLATE =
            ITEMS.register("cosmic_diamond_chestplate", () ->
                    new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties()));

    public static final DeferredHolder<Item, ArmorItem> COSMIC_DIAMOND_LEGGINGS =
            ITEMS.register("cosmic_diamond_leggings", () ->
                    new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    public static final DeferredHolder<Item, ArmorItem> COSMIC_DIAMOND_BOOTS =
            ITEMS.register("cosmic_diamond_boots", () ->
                    new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS, new Item.Properties()));

/**
 * The item has no behaviour of its own. Its storage comes entirely from the chemical container
 * attached in registerCapabilities, and stacksTo(1) keeps one tank per stack.
 */
public static final DeferredHolder<Item, Item> OPERATION_GAS_TANK =
        ITEMS.register("operation_gas_tank", () -> new Item(new Item.Properties().stacksTo(1)));


    // Mekanism_animation_injector mod class constructor
    public Mekanism_animation_injector(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // RegisterCapabilitiesEvent is a mod-bus event, so this listener must go on modEventBus
        // rather than NeoForge.EVENT_BUS.
        modEventBus.addListener(this::registerCapabilities);

        // Each deferred register has to be attached to the mod bus here. Without that, its holders
        // are never bound and any later get() on them would throw.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);

        // Registers into Mekanism's chemical registry through MekanismAPI.CHEMICAL_REGISTRY_NAME,
        // so the five chemical holders resolve only once that registry is populated.
        CHEMICALS.register(modEventBus);

        // Register ourselves for server and other game events we are interested in.
        // Note that this is necessary if and only if we want *this* class (Mekanism_animation_injector) to respond directly to events.
        // Do not add this line if there are no @SubscribeEvent-annotated functions in this class, like onServerStarting() below.
        NeoForge.EVENT_BUS.register(this);

        // Register the item to a creative tab
        modEventBus.addListener(this::addCreative);

        // Register our mod's ModConfigSpec so that FML can create and load the config file for us
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Returns a fresh properties object for each caller. It passes holders, not resolved values,
     * so fluid type, source, flowing, bucket and block can refer to one another without ordering
     * problems at construction time.
     */
    private static BaseFlowingFluid.Properties makeCosmicFluidProperties() {
        return new BaseFlowingFluid.Properties(
                COSMIC_FLUID_TYPE,
                COSMIC_FLUID,           // source
                COSMIC_FLUID_FLOWING    // flowing
        )
                .bucket(COSMIC_FLUID_BUCKET)
                .block(COSMIC_FLUID_BLOCK);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
    }


    /**
     * First declares the tank that stacks of OPERATION_GAS_TANK get by default, then exposes it as
     * Mekanism's chemical capability on the item. The creator is added before the capability is
     * registered, so the capability has a tank definition to expose.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Provide a chemical tank for our custom item that only accepts OPERATION_GAS
        ContainerType.CHEMICAL.addDefaultCreators(
                null,
                OPERATION_GAS_TANK.get(),
                () -> ChemicalTanksBuilder.builder()
                        .addInternalStorage(() -> 1_000L, () -> 10_000L, chemical -> chemical.is(OPERATION_GAS))
                        .build()
        );
        // Register the chemical capability for this item
        ContainerType.CHEMICAL.registerItemCapabilities(event, OPERATION_GAS_TANK.get(), false);

    }

    // Add our items to the vanilla creative tabs
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The event fires once per tab, so each key is checked on its own and only the matching
        // block adds entries.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {

            // Plain stack of the tank, which starts empty.
            event.accept(OPERATION_GAS_TANK.get());

            event.accept(COSMIC_FLUID_BUCKET.get());

            // A full stack: use Mekanism's filler so the tank is prefilled with OPERATION_GAS
            ItemStack fullStack = ChemicalUtil.getFilledVariant(new ItemStack(OPERATION_GAS_TANK.get()), OPERATION_GAS);
            // Mekanism's getFilledVariant returns a copy of the tank stack filled with
            // OPERATION_GAS. The tab therefore lists an empty tank and a filled one side by side.
            event.accept(fullStack);
        }

        // Only the block item goes here. COSMIC_FLUID_BLOCK has no item, so the fluid is reachable
        // only through its bucket.
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(COSMIC_DIAMOND_BLOCK_ITEM.get());
        }

        if (event.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
            event.accept(COSMIC_APPLE.get());
        }

        // The four armor pieces are added in helmet-to-boots order, which is the order they appear
        // in the combat tab.
        if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(COSMIC_DIAMOND_HELMET.get());
            event.accept(COSMIC_DIAMOND_CHESTPLATE.get());
            event.accept(COSMIC_DIAMOND_LEGGINGS.get());
            event.accept(COSMIC_DIAMOND_BOOTS.get());


        }
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Do something when the server starts
        LOGGER.info("HELLO from server starting");
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * Runs only on the physical client because of Dist.CLIENT on the enclosing subscriber.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Some client setup code
            LOGGER.info("HELLO FROM CLIENT SETUP");
            // Minecraft.getInstance() exists only on the client, which is why this lookup can sit
            // here but not in commonSetup.
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());

            // The ModList check means RenderBlenderCompat is reached only when a mod with id
            // "renderblender" is loaded. Otherwise shader registration is skipped.
            if (ModList.get().isLoaded("renderblender")) {
                RenderBlenderCompat.registerShaders();
            }

        }

        // Loads the models/gauge JSON on every resource reload.
        @SubscribeEvent
        public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
            // The listener is registered through the shared INSTANCE, so data it loads on a reload
            // is held in that one singleton.
            event.registerReloadListener(GaugeAnimationManager.INSTANCE);
        }
    }

    /**
     * Render-stage events fire on the game bus, not the mod bus, so these client hooks need a
     * separate subscriber class from ClientModEvents.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static class ClientGameEvents {
        @SubscribeEvent
        public static void onRenderLevelStage(RenderLevelStageEvent event) {
            // RenderLevelStageEvent fires for several stages every frame. Filtering to AFTER_LEVEL
            // draws the overlay once per frame, after the world has been rendered, using that
            // frame's pose stack and camera.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
                FluidShaderOverlayRenderer.render(event.getPoseStack(), event.getCamera());
            }
        }
    }
}
