/*
 * Carries a player's title change to the client-side title store. Each packet names a player by
 * UUID and either sets a title string or asks for removal, and the codec sends the title text only
 * for set packets. On receipt the work is queued onto the client thread, where the player is
 * looked up in the current level, first directly by UUID and then by scanning rendered entities,
 * and the matching TitleSystem call is made. Packets arriving with no level or no matching player
 * are only logged.
 */
package com.melrozo.mmorpgtitles.network;

import com.melrozo.mmorpgtitles.MmorpgTitlesMod;
import com.melrozo.mmorpgtitles.TitleSystem;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * title is ignored when remove is true; decoded removals carry an empty string.
 */
public record TitlePacket(UUID playerUUID, String title, boolean remove) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(MmorpgTitlesMod.MOD_ID, "title");
    public static final CustomPacketPayload.Type<TitlePacket> TYPE = new CustomPacketPayload.Type<>(ID);

    /**
     * Write and read orders must match: UUID, then the remove flag, then the title only when not
     * removing.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TitlePacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeUUID(pkt.playerUUID);
                buf.writeBoolean(pkt.remove);
                if (!pkt.remove) buf.writeUtf(pkt.title);
            },
            buf -> {
                UUID uuid = buf.readUUID();
                boolean remove = buf.readBoolean();
                // Removal packets carry no title bytes, so reading one here would consume data
                // that is not there.
                String title = remove ? "" : buf.readUtf();
                return new TitlePacket(uuid, title, remove);
            }
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleClient(final TitlePacket packet, final IPayloadContext ctx) {
        // enqueueWork defers the lookup to the client thread, where level and entity state are
        // touched.
        ctx.enqueueWork(() -> handleClient(packet));
    }

    private static void handleClient(final TitlePacket packet) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a loaded level there is no player to find, so the packet is dropped.
        if (minecraft == null || minecraft.level == null) {
            System.out.println("Title packet received before client level was ready.");
            return;
        }

        Player direct = minecraft.level.getPlayerByUUID(packet.playerUUID);
        if (direct != null) {
            if (packet.remove) {
                TitleSystem.removePlayerTitle(direct);
            } else {
                TitleSystem.setPlayerTitle(direct, packet.title);
            }
            String action = packet.remove ? "remove" : packet.title;
            System.out.println("Applied title packet for " + direct.getName().getString() + ": " + action);
            return;
        }

        // Fallback: search the rendered entities for the player.
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity instanceof Player player && player.getUUID().equals(packet.playerUUID)) {
                if (packet.remove) {
                    TitleSystem.removePlayerTitle(player);
                } else {
                    TitleSystem.setPlayerTitle(player, packet.title);
                }
                String action = packet.remove ? "remove" : packet.title;
                System.out.println("Applied title packet for " + player.getName().getString() + ": " + action);
                return;
            }
        }

        // A title for a player not present is discarded, not kept for later.
        System.out.println("Player not found for title packet: " + packet.playerUUID);
    }
}
