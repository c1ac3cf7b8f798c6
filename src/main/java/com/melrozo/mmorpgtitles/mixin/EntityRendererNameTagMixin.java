/*
 * Injects into the entity renderer's name-tag drawing to add a player's title line above the name.
 * The hook runs just before the name tag's pose is popped, so the title is drawn with the same
 * transform as the name. It only acts for players whose tag content equals their display name and
 * who have a non-blank title that the content does not already include. The title is stacked above
 * the name, lifted another line when the player is on a team, and drawn in a faint pass plus, when
 * see-through, an opaque pass.
 */
package com.melrozo.mmorpgtitles.mixin;

import com.melrozo.mmorpgtitles.TitleSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererNameTagMixin<T extends Entity> {
    /**
     * Vertical space in pixels between stacked lines, added to every line-height step.
     */
    private static final float TITLE_GAP_PIXELS = 1.0f;

    @Shadow
    public abstract Font getFont();

    /**
     * Shifting BEFORE popPose keeps the name tag's transform on poseStack, so the title's offsets
     * are relative to the name tag rather than to an already-restored pose.
     */
    @Inject(method = "renderNameTag", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V", shift = At.Shift.BEFORE))
    private void mmorpgtitles$renderTitle(
            T entity,
            Component content,
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLight,
            float partialTick,
            CallbackInfo ci
    ) {
        if (!(entity instanceof Player player)) {
            return;
        }

        Component title = TitleSystem.getPlayerTitle(player);
        if (title == null || title.getString().isBlank()) {
            return;
        }

        String titleStr = title.getString();
        String contentStr = content.getString();
        String playerName = player.getDisplayName().getString();

        // Only render the title above the player's own primary name tag, not every nearby nametag variant.
        if (!contentStr.equals(playerName)) {
            return;
        }

        // Avoid duplicating the title if it's already in the base name tag content.
        if (contentStr.contains(titleStr)) {
            return;
        }

        // A content of exactly deadmau5 starts 10 pixels higher, and the title follows it up.
        int nameTagYOffset = "deadmau5".equals(contentStr) ? -10 : 0;
        Font font = this.getFont();
        // The title sits one line plus the gap above the name; with a line height of 9 this gives
        // -10, or -20 for the deadmau5 case.
        float titleYOffset = nameTagYOffset - (font.lineHeight + TITLE_GAP_PIXELS);

        // A team moves the title up by another line plus gap, for example from -10 to -20.
        if (player.getTeam() != null) {
            titleYOffset -= font.lineHeight + TITLE_GAP_PIXELS;
        }

        // Centers the title on x = 0: a 40-pixel-wide title starts at -20.
        float xOffset = -font.width(title) / 2.0f;
        boolean seeThrough = !entity.isDiscrete();
        float backgroundOpacity = Minecraft.getInstance().options.getBackgroundOpacity(0.25f);
        // Opacity goes into the alpha byte over black RGB; 0.25 gives 63, that is 0x3F000000.
        int backgroundColor = (int)(backgroundOpacity * 255.0f) << 24;

        // First pass draws faint white text with the background box, in see-through mode when the
        // entity is not discrete so it shows through blocks.
        font.drawInBatch(
                title,
                xOffset,
                titleYOffset,
                0x20FFFFFF,
                false,
                poseStack.last().pose(),
                buffers,
                seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL,
                backgroundColor,
                packedLight
        );

        // Only the see-through case gets this opaque pass without background, so the title reads
        // at full strength wherever it is not hidden.
        if (seeThrough) {
            font.drawInBatch(
                    title,
                    xOffset,
                    titleYOffset,
                    0xFFFFFFFF,
                    false,
                    poseStack.last().pose(),
                    buffers,
                    Font.DisplayMode.NORMAL,
                    0,
                    packedLight
            );
        }
    }
}
