/*
 * Subscribes to server game events and forwards those that concern a ServerPlayer to
 * AutoTitleManager, or to TitleSystem for saving and restoring the displayed title around death
 * and respawn. The handlers keep no state of their own; each reduces its event to a player plus
 * one value, such as a block, a dimension key, a level or a fish count. Other entities matter only
 * as the victims of mob kills.
 */
package com.melrozo.mmorpgtitles;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class AutoTitleEvents {

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Null when the dying entity is not a player; this choice decides between the player-kill
        // and mob-kill paths below.
        ServerPlayer victim = event.getEntity() instanceof ServerPlayer sp ? sp : null;
        if (victim != null) {
            AutoTitleManager.onPlayerDeath(victim);
            TitleSystem.saveTitleBeforeDeath(victim);
        }

        // Deaths whose source entity is not a player, such as environmental ones, credit no
        // killer.
        if (event.getSource().getEntity() instanceof ServerPlayer killer) {
            if (victim != null) {
                // A player whose death is attributed to themselves is not counted as a player
                // kill.
                if (killer != victim) {
                    // The item in the killer's main hand at the moment of death is passed along
                    // with the kill.
                    AutoTitleManager.onKillPlayer(killer, killer.getMainHandItem());
                }
            } else {
                AutoTitleManager.onKillMob(killer, event.getEntity(), killer.getMainHandItem());
            }
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            AutoTitleManager.onBlockBroken(player, event.getState().getBlock());
        }
    }

    @SubscribeEvent
    public void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            AutoTitleManager.onDimensionVisited(player, event.getTo().location());
        }
    }

    @SubscribeEvent
    public void onPlayerLevelChange(PlayerXpEvent.LevelChange event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The host fires this event before it adds the levels, so the new level is the current
            // one plus the change.
            AutoTitleManager.onLevelChanged(player, player.experienceLevel + event.getLevels());
        }
    }

    @SubscribeEvent
    public void onItemFished(ItemFishedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The drop list may be null or empty, in which case nothing is reported.
            List<ItemStack> drops = event.getDrops();
            if (drops == null || drops.isEmpty()) {
                return;
            }
            int fishCount = 0;
            for (ItemStack stack : drops) {
                // Only non-empty stacks tagged as fish count, summed by stack size: drops of a
                // stack of 2 cod plus a boot give 2.
                if (!stack.isEmpty() && stack.is(ItemTags.FISHES)) {
                    fishCount += stack.getCount();
                }
            }
            // Catches with no fish, such as junk only, report nothing.
            if (fishCount > 0) {
                AutoTitleManager.onFishCaught(player, fishCount);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            AutoTitleManager.onPlayerTick(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer respawned) {
            TitleSystem.restoreDisplayedTitle(respawned);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            AutoTitleManager.onPlayerLogout(player);
        }
    }
}
