package com.melrozo.mmorpgtitles;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

/**
 * Client-side renderer that draws a player's title as a camera-facing label above the head after
 * the entity is rendered.
 */
public class TitleManager {

    private static final float NAME_TAG_SCALE = 0.025F;
    private static final float BASE_Y_OFFSET = 0.6F; // Смещение над головой
    /**
     * The scale step flips Y, so a negative offset moves upward. -10 times -0.025 gives 0.25
     * blocks higher.
     */
    private static final float TITLE_Y_OFFSET = -10.0F;

    @SubscribeEvent
    public void onRenderLiving(RenderLivingEvent.Post<?, ?> event) {
        if (!(event.getEntity() instanceof Player player)) return;

        Component title = TitleSystem.getPlayerTitle(player);
        if (title == null || title.getString().isBlank()) return;

        // Проверяем условия рендеринга аналогично RenderNameplateEvent
        if (!shouldRenderTitle(player)) return;

        Minecraft mc = Minecraft.getInstance();
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        Font font = mc.font;
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffers = event.getMultiBufferSource();

        // Every push must be matched by the popPose below. All early returns come before this
        // point.
        poseStack.pushPose();

        // Высота хитбокса игрока плюс смещение над головой
        double entityHeight = player.getBbHeight() + BASE_Y_OFFSET;
        // A 1.8-block-tall player gets the title at 2.4 blocks above the feet.
        poseStack.translate(0.0, entityHeight, 0.0);
        
        // Поворачиваем к камере
        poseStack.mulPose(dispatcher.cameraOrientation());
        
        // Масштабируем с отрицательными значениями
        poseStack.scale(-NAME_TAG_SCALE, -NAME_TAG_SCALE, NAME_TAG_SCALE);

        // Вычисляем смещение для центрирования текста
        float xOffset = -font.width(title) / 2.0F;
        
        // Проверяем специальный случай для deadmau5
        Component nameTag = player.getDisplayName();
        float nameTagYOffset = getNameTagYOffset(nameTag);
        // When the display name is "deadmau5", the total offset becomes -20 pixels instead of -10.
        float yOffset = nameTagYOffset + TITLE_Y_OFFSET;

        // В Minecraft используется isDiscrete() для крадущихся игроков
        boolean seeThrough = !player.isDiscrete(); // seesThroughWalls когда игрок не крадется
        
        // Полупрозрачный черный фон за текстом, прозрачность из настроек (по умолчанию 0.25F)
        float backgroundOpacity = mc.options.getBackgroundOpacity(0.25F);
        // Opacity only fills the alpha byte of a black color. 0.25 gives 63 << 24.
        int backgroundColor = (int)(backgroundOpacity * 255.0F) << 24;
        
        // Белый цвет текста
        int textColor = 0xFFFFFF;

        // Рендерим текст в зависимости от режима видимости
        font.drawInBatch(
                title,
                xOffset,
                yOffset,
                textColor,
                false,
                poseStack.last().pose(),
                buffers,
                seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL,
                backgroundColor,
                event.getPackedLight()
        );
        
        // Если режим SEE_THROUGH, дополнительно рендерим с NORMAL без фона поверх полупрозрачного текста
        if (seeThrough) {
            // This second pass has no background and draws opaque text over the see-through copy.
            // The title looks solid in open view and faint through walls.
            font.drawInBatch(
                    title,
                    xOffset,
                    yOffset,
                    textColor,
                    false,
                    poseStack.last().pose(),
                    buffers,
                    Font.DisplayMode.NORMAL,
                    0,
                    event.getPackedLight()
            );
        }

        poseStack.popPose();
    }
    
    /**
     * Получает смещение для имени с учетом специальных случаев
     */
    private static float getNameTagYOffset(Component nameTag) {
        // Специальный случай для deadmau5
        if (nameTag != null && "deadmau5".equals(nameTag.getString())) {
            return -10.0F;
        }
        return 0.0F;
    }
    
    /**
     * Проверяет, нужно ли рендерить титул (аналогично условиям рендеринга имени)
     */
    private static boolean shouldRenderTitle(Player player) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer localPlayer = mc.player;
        if (localPlayer == null) return false;
        
        // Проверка расстояния (как в стандартном рендеринге имен)
        double distanceSqr = mc.getEntityRenderDispatcher().distanceToSqr(player);
        // The distance is compared squared. A sneaking player's title is drawn only within 32
        // blocks (1024), others within 64 (4096).
        float maxDistance = player.isDiscrete() ? 32.0F : 64.0F;
        if (distanceSqr >= maxDistance * maxDistance) {
            return false;
        }
        
        // Проверяем видимость (isInvisibleTo проверяет, видит ли localPlayer этого player)
        boolean canSee = !player.isInvisibleTo(localPlayer);
        
        // Если это не локальный игрок, проверяем через команды
        if (player != localPlayer) {
            Team team = player.getTeam();
            Team localTeam = localPlayer.getTeam();
            if (team != null) {
                Team.Visibility visibility = team.getNameTagVisibility();
                // For other players on a team, the team rule alone decides visibility. The
                // renderNames, camera and vehicle checks below are skipped.
                return switch (visibility) {
                    case ALWAYS -> canSee;
                    case NEVER -> false;
                    case HIDE_FOR_OTHER_TEAMS -> localTeam == null ? canSee : team.isAlliedTo(localTeam) && (team.canSeeFriendlyInvisibles() || canSee);
                    case HIDE_FOR_OWN_TEAM -> localTeam == null ? canSee : !team.isAlliedTo(localTeam) && canSee;
                };
            }
        }
        
        // Для локального игрока и игроков без команды проверяем настройки рендеринга
        // Используем Minecraft.renderNames() и проверяем, что это не камера
        return Minecraft.renderNames() && 
               player != mc.getCameraEntity() && 
               canSee && 
               !player.isVehicle();
    }
}
