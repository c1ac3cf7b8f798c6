/*
 * Registers the server-side "/rtitle" command tree on a Brigadier dispatcher. It covers granting,
 * revoking and choosing titles, automatic-title rule management, export and import of title files,
 * and chat prefix and format settings. register builds the whole tree in one call;
 * buildAddRuleCommand and buildRulesCommand supply the rule subtrees, and the shared static
 * suggestion providers feed tab completion from TitleData, AutoTitleManager and the server's
 * registries. Every "add" leaf ends in executeAddRule, which packs one condition plus the title
 * and optional description into an AutoTitleRule and hands it to AutoTitleManager. Executors
 * return 1 when the action succeeds and 0 when it fails, and report through translatable chat
 * messages.
 */
package com.melrozo.mmorpgtitles;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Holds no instance state: the suggestion providers are stateless lambdas, and every helper is
 * static and only builds command nodes or runs a command against the CommandContext it is given.
 */
public class ModCommands {

    // ✅ 自己能输入哪些：自己已有的
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_SELF_TITLES =
            (ctx, builder) -> {
                // Tab completion can run for the console or a command block, which has no player
                // entity, so those sources get an empty suggestion list instead of an error.
                Entity e = ctx.getSource().getEntity();
                if (e instanceof ServerPlayer sp) {
                    return SharedSuggestionProvider.suggest(TitleData.getGrantedTitles(sp), builder);
                }
                return builder.buildFuture();
            };

    // ✅ 给别人发/撤：建议目标已有（用于撤销更友好）
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_TARGET_TITLES =
            (ctx, builder) -> {
                // While the player argument is still being typed, or names nobody online,
                // EntityArgument.getPlayer throws; catching it here turns that into no suggestions
                // rather than a failed completion request.
                try {
                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                    return SharedSuggestionProvider.suggest(TitleData.getGrantedTitles(target), builder);
                } catch (Exception ignored) {
                    return builder.buildFuture();
                }
            };

    /**
     * Offers the ids of the currently loaded automatic-title rules, so that "/rtitle rules remove
     * <id>" can be completed.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_RULE_IDS =
            (ctx, builder) -> {
                MinecraftServer server = ctx.getSource().getServer();
                List<AutoTitleRule> rules = AutoTitleManager.getRules(server);
                List<String> ids = new ArrayList<>();
                for (AutoTitleRule rule : rules) {
                    // Null rules and rules with a null or blank id are skipped, because such an id
                    // could not be typed back as a single word for removal.
                    if (rule == null || rule.id == null || rule.id.isBlank()) continue;
                    ids.add(rule.id);
                }
                return SharedSuggestionProvider.suggest(ids, builder);
            };

    /**
     * Draws on the server's live level keys rather than a fixed list, so every dimension the
     * server has loaded is offered, including ones added by data packs or mods.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_DIMENSIONS =
            (ctx, builder) -> {
                MinecraftServer server = ctx.getSource().getServer();
                return SharedSuggestionProvider.suggestResource(
                        server.levelKeys().stream()
                                .map(key -> key.location())
                                .toList(),
                        builder
                );
            };

    /**
     * Suggests every biome id in the world's biome registry; registryOrThrow throws if that
     * registry is absent from the source's registry access.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_BIOMES =
            (ctx, builder) -> SharedSuggestionProvider.suggestResource(
                    ctx.getSource().registryAccess().registryOrThrow(Registries.BIOME).keySet(),
                    builder
            );

    /**
     * Same pattern as the biome provider, but over the structure registry, for "visit_structure"
     * rule conditions.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_STRUCTURES =
            (ctx, builder) -> SharedSuggestionProvider.suggestResource(
                    ctx.getSource().registryAccess().registryOrThrow(Registries.STRUCTURE).keySet(),
                    builder
            );

    /**
     * Same pattern over the entity type registry, used for the mob argument of "kill_mob" rule
     * conditions.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ENTITIES =
            (ctx, builder) -> SharedSuggestionProvider.suggestResource(
                    ctx.getSource().registryAccess().registryOrThrow(Registries.ENTITY_TYPE).keySet(),
                    builder
            );

    /**
     * Must be called once with the server dispatcher; buildContext is needed by the block and item
     * argument types, which resolve ids against the world's registries.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                                CommandBuildContext buildContext) {

        // Each subcommand hangs off the single "rtitle" literal. Branches guarded by
        // hasPermission(2) are hidden from, and cannot be run by, sources below permission level
        // 2, while "display", "hide" and "list" have no guard and are open to any player.
        dispatcher.register(
                Commands.literal("rtitle")

                        // ===== /rtitle grant <player> <title> (可选 desc) =====
                        .then(Commands.literal("grant")
                                .requires(s -> s.hasPermission(2))
                                .then(Commands.argument("player", EntityArgument.player())
                                        .then(Commands.argument("title", StringArgumentType.string())
                                                .executes(ctx -> {
                                                    // The title argument is a quoted-or-single-word
                                                    // string here, so a title containing spaces must be
                                                    // quoted; that leaves room for the optional "desc"
                                                    // literal after it.
                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                                    String title = StringArgumentType.getString(ctx, "title");

                                                    // The plain form grants with an empty description. A
                                                    // false result is reported as the title already
                                                    // being owned, and the sound and success message are
                                                    // then skipped.
                                                    boolean ok = TitleData.grant(target, title, "");
                                                    if (!ok) {
                                                        ctx.getSource().sendFailure(
                                                                Component.translatable("command.rtitle.grant.already")
                                                        );
                                                        // Returning 0 marks the command as failed to
                                                        // Brigadier, so command blocks and "execute store"
                                                        // see no success.
                                                        return 0;
                                                    }

                                                    // The true flag lets the feedback also reach other
                                                    // operators, not only the caller.
                                                    ctx.getSource().sendSuccess(
                                                            () -> Component.translatable("command.rtitle.grant.success"),
                                                            true
                                                    );
                                                    // The sound is played only after a successful grant,
                                                    // so a repeated grant stays silent.
                                                    AutoTitleManager.playTitleSound(target, false);
                                                    return 1;
                                                })
                                                .then(Commands.literal("desc")
                                                        .then(Commands.argument("description", StringArgumentType.greedyString())
                                                                .executes(ctx -> {
                                                                    // Reached only through "grant <player> <title> desc
                                                                    // <description>"; the description is a greedy
                                                                    // string, so it takes the rest of the line, spaces
                                                                    // included, and nothing can follow it.
                                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                                                    String title = StringArgumentType.getString(ctx, "title");
                                                                    String desc = StringArgumentType.getString(ctx, "description");

                                                                    // Apart from passing the typed description and using
                                                                    // the ".desc" success key, this follows the same
                                                                    // steps as the plain grant branch.
                                                                    boolean ok = TitleData.grant(target, title, desc);
                                                                    if (!ok) {
                                                                        ctx.getSource().sendFailure(
                                                                                Component.translatable("command.rtitle.grant.already")
                                                                        );
                                                                        return 0;
                                                                    }

                                                                    ctx.getSource().sendSuccess(
                                                                            () -> Component.translatable("command.rtitle.grant.success.desc"),
                                                                            true
                                                                    );
                                                                    AutoTitleManager.playTitleSound(target, false);
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                        )
                        .then(buildAddRuleCommand(buildContext))
                        .then(buildRulesCommand())

                        // ===== /rtitle revoke <player> <title> =====
                        .then(Commands.literal("revoke")
                                .requires(s -> s.hasPermission(2))
                                .then(Commands.argument("player", EntityArgument.player())
                                        .then(Commands.argument("title", StringArgumentType.greedyString())
                                                .suggests(SUGGEST_TARGET_TITLES)
                                                .executes(ctx -> {
                                                    // The title here is greedy, so a title with spaces
                                                    // can be typed without quotes; the suggestions list
                                                    // only titles the target already owns.
                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                                    String title = StringArgumentType.getString(ctx, "title");

                                                    // A false result means nothing was removed, and it
                                                    // is reported as a failure without touching the
                                                    // displayed prefix.
                                                    boolean removed = TitleData.revoke(target, title);
                                                    if (!removed) {
                                                        ctx.getSource().sendFailure(Component.translatable("command.rtitle.revoke.fail"));
                                                        return 0;
                                                    }

                                                    // 完全无称号：强制移除前缀
                                                    String displayed = TitleData.getDisplayed(target);
                                                    // The displayed title is read again after the
                                                    // revoke; a null or blank value is taken to mean the
                                                    // player has no title to show, so the visible prefix
                                                    // is stripped explicitly.
                                                    if (displayed == null || displayed.isBlank()) {
                                                        TitleSystem.removePlayerTitle(target);
                                                    }
                                                    ctx.getSource().sendSuccess(
                                                            () -> Component.translatable("command.rtitle.revoke.success"),
                                                            true
                                                    );
                                                    return 1;
                                                })
                                        )
                                )
                        )

                        // ===== /rtitle set <player> <title> =====
                        .then(Commands.literal("set")
                                .requires(s -> s.hasPermission(2))
                                .then(Commands.argument("player", EntityArgument.player())
                                        .then(Commands.argument("title", StringArgumentType.greedyString())
                                                .suggests(SUGGEST_TARGET_TITLES)
                                                .executes(ctx -> {
                                                    // An operator can switch another player's shown
                                                    // title, but only to one that player already owns.
                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                                    String title = StringArgumentType.getString(ctx, "title");

                                                    // Ownership is checked first, so an unowned title
                                                    // leaves both the stored displayed title and the
                                                    // visible prefix unchanged.
                                                    boolean ok = TitleData.has(target, title);
                                                    if (!ok) {
                                                        ctx.getSource().sendFailure(Component.translatable("command.rtitle.set.fail"));
                                                        return 0;
                                                    }

                                                    // The choice is stored before it is applied to the
                                                    // visible prefix, so the stored state and what
                                                    // players see agree once both calls return.
                                                    TitleData.setDisplayed(target, title);
                                                    TitleSystem.setPlayerTitle(target, title);

                                                    ctx.getSource().sendSuccess(
                                                            () -> Component.translatable("command.rtitle.set.success"),
                                                            true
                                                    );
                                                    return 1;
                                                })
                                        )
                                )
                        )

                        // ===== /rtitle refresh =====
                        .then(Commands.literal("refresh")
                                .requires(s -> s.hasPermission(2))
                                .executes(ctx -> {
                                    // Walks only the players currently online; offline players are
                                    // not touched and keep whatever their data holds until
                                    // TitleSystem restores them by some other path.
                                    MinecraftServer server = ctx.getSource().getServer();
                                    for (ServerPlayer sp : server.getPlayerList().getPlayers()) {
                                        TitleSystem.restoreDisplayedTitle(sp);
                                    }
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.rtitle.refresh.success"),
                                            true
                                    );
                                    return 1;
                                })
                        )

                        // ===== /rtitle display <title> =====
                        .then(Commands.literal("display")
                                .then(Commands.argument("title", StringArgumentType.greedyString())
                                        .suggests(SUGGEST_SELF_TITLES)
                                        .executes(ctx -> {
                                            // Acts on the caller alone; sources that are not
                                            // players fall through and get 0 with no message.
                                            Entity entity = ctx.getSource().getEntity();
                                            if (entity instanceof ServerPlayer sp) {
                                                String title = StringArgumentType.getString(ctx, "title");

                                                // A player may show only a title they have been
                                                // granted; the suggestions come from the same
                                                // granted list.
                                                boolean ok = TitleData.has(sp, title);
                                                if (!ok) {
                                                    sp.sendSystemMessage(Component.translatable("command.rtitle.display.fail"));
                                                    return 0;
                                                }

                                                TitleData.setDisplayed(sp, title);
                                                TitleSystem.setPlayerTitle(sp, title);

                                                sp.sendSystemMessage(Component.translatable("command.rtitle.display.success"));
                                                return 1;
                                            }
                                            // Reached when the command comes from the console or a
                                            // command block, which have no titles of their own.
                                            return 0;
                                        })
                                )
                        )

                        // ===== /rtitle hide =====
                        .then(Commands.literal("hide")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().getEntity();
                                    if (entity instanceof ServerPlayer sp) {
                                        // hide：清空 displayed，让它彻底无称号
                                        TitleData.setDisplayed(sp, "");
                                        // The stored empty displayed value matches the blank check
                                        // in "revoke", so later code sees this player as having no
                                        // title shown, and the prefix is removed right away.
                                        TitleSystem.removePlayerTitle(sp);

                                        sp.sendSystemMessage(Component.translatable("command.rtitle.hide"));
                                        return 1;
                                    }
                                    return 0;
                                })
                        )

                        // ===== /rtitle list =====
                        .then(Commands.literal("list")
                                .executes(ctx -> {
                                    // Lists only the caller's own titles; there is no form that
                                    // names another player.
                                    Entity entity = ctx.getSource().getEntity();
                                    if (entity instanceof ServerPlayer sp) {
                                        List<String> titles = TitleData.getGrantedTitles(sp);
                                        if (titles.isEmpty()) {
                                            sp.sendSystemMessage(Component.translatable("command.rtitle.list.empty"));
                                        } else {
                                            // The list is formatted with List.toString, so two
                                            // titles "Hero" and "Miner" appear as "[Hero, Miner]".
                                            sp.sendSystemMessage(
                                                    Component.translatable("command.rtitle.list", titles.toString())
                                            );
                                        }
                                        return 1;
                                    }
                                    return 0;
                                })
                        )

                        // ===== /rtitle export <name> =====
                        .then(Commands.literal("export")
                                .requires(s -> s.hasPermission(2))
                                .then(Commands.argument("name", StringArgumentType.string())
                                        .executes(ctx -> {
                                            // Export needs a player source because the result,
                                            // including the clickable link, is sent to that player
                                            // as a system message.
                                            Entity entity = ctx.getSource().getEntity();
                                            if (entity instanceof ServerPlayer sp) {
                                                String name = StringArgumentType.getString(ctx, "name");
                                                MinecraftServer server = ctx.getSource().getServer();

                                                // TitleExportImport does the writing; this branch
                                                // only turns its boolean result into feedback.
                                                boolean ok = TitleExportImport.exportTitles(sp, name, server);

                                                if (ok) {
                                                    // 获取文件夹路径
                                                    String dirPath = TitleExportImport.getTitlesDirectoryPath();

                                                    // 计算导出文件名
                                                    String safeName = name.replaceAll("[<>:\"/\\\\|?*]", "_")
                                                            .replaceAll("\\s+", "_")
                                                            .replaceAll("_{2,}", "_");
                                                    // The shown file name comes from the raw name:
                                                    // reserved filename characters become underscores,
                                                    // whitespace runs become one underscore, and
                                                    // underscore runs collapse, so "x: y" becomes "x_
                                                    // y", then "x__y", then "x_y.json".
                                                    String fileName = safeName + ".json";

                                                    // 可点击链接：单击打开文件夹
                                                    Component link = Component.literal("§n§e" + fileName)
                                                            .withStyle(s -> s.withClickEvent(
                                                                    new ClickEvent(ClickEvent.Action.OPEN_FILE, dirPath)
                                                            ).withHoverEvent(
                                                                    new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                                                            Component.translatable("command.rtitle.export.hover"))
                                                            ));

                                                    // The legacy formatting codes underline and colour
                                                    // the name; clicking it asks the client to open the
                                                    // titles directory path, and hovering shows a
                                                    // translated hint.
                                                    sp.sendSystemMessage(
                                                            Component.translatable("command.rtitle.export.success", link)
                                                    );
                                                    return 1;
                                                } else {
                                                    sp.sendSystemMessage(Component.translatable("command.rtitle.export.fail"));
                                                    return 0;
                                                }
                                            }
                                            return 0;
                                        })
                                )
                        )

                        // ===== /rtitle import <name> =====
                        .then(Commands.literal("import")
                                .requires(s -> s.hasPermission(2))
                                .then(Commands.argument("name", StringArgumentType.string())
                                        .suggests((ctx, builder) -> {
                                            // Suggestions are read from TitleExportImport on every
                                            // completion request, so newly exported files show up
                                            // without a reload.
                                            List<String> files = TitleExportImport.getAvailableFiles();
                                            return SharedSuggestionProvider.suggest(files, builder);
                                        })
                                        .executes(ctx -> {
                                            Entity entity = ctx.getSource().getEntity();
                                            if (entity instanceof ServerPlayer sp) {
                                                String name = StringArgumentType.getString(ctx, "name");
                                                MinecraftServer server = ctx.getSource().getServer();

                                                // The typed name is passed through as is, and the
                                                // success message echoes that raw name.
                                                boolean ok = TitleExportImport.importTitles(sp, name, server);
                                                if (ok) {
                                                    sp.sendSystemMessage(Component.translatable("command.rtitle.import.success", name));
                                                    return 1;
                                                } else {
                                                    sp.sendSystemMessage(Component.translatable("command.rtitle.import.fail"));
                                                    return 0;
                                                }
                                            }
                                            return 0;
                                        })
                                )
                        )

                        // ===== /rtitle chatprefix on|off =====
                        .then(Commands.literal("chatprefix")
                                .requires(s -> s.hasPermission(2))
                                .then(Commands.literal("on")
                                        .executes(ctx -> {
                                            // getPlayerOrException throws when the source is not a
                                            // player, and Brigadier reports that as a command
                                            // error, so this setting cannot be changed from the
                                            // console.
                                            ServerPlayer sp = ctx.getSource().getPlayerOrException();
                                            // The config holder is looked up from the calling
                                            // player's current level.
                                            TitleConfigData.get(sp.serverLevel()).setChatPrefixEnabled(true);
                                            ctx.getSource().sendSuccess(
                                                    () -> Component.translatable("command.rtitle.chatprefix.on"),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                                .then(Commands.literal("off")
                                        .executes(ctx -> {
                                            ServerPlayer sp = ctx.getSource().getPlayerOrException();
                                            TitleConfigData.get(sp.serverLevel()).setChatPrefixEnabled(false);
                                            ctx.getSource().sendSuccess(
                                                    () -> Component.translatable("command.rtitle.chatprefix.off"),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )

                        // ===== /rtitle chatformat <format> =====
                        .then(Commands.literal("chatformat")
                                .requires(s -> s.hasPermission(2))
                                .executes(ctx -> {
                                    // 显示当前格式
                                    ServerPlayer sp = ctx.getSource().getPlayerOrException();
                                    // With no argument the current format is only shown, and the
                                    // false flag keeps that read-only output to the caller.
                                    String current = ChatFormatData.get(sp.serverLevel()).getFormat();
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.rtitle.chatformat.current", current),
                                            false
                                    );
                                    return 1;
                                })
                                .then(Commands.argument("format", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // Like chatprefix, this needs a player source to find
                                            // the level that holds the format data.
                                            ServerPlayer sp = ctx.getSource().getPlayerOrException();
                                            String format = StringArgumentType.getString(ctx, "format");

                                            // The greedy argument stores the rest of the line
                                            // verbatim as the new format, spaces included; this
                                            // code does not check it.
                                            ChatFormatData.get(sp.serverLevel()).setFormat(format);

                                            ctx.getSource().sendSuccess(
                                                    () -> Component.translatable("command.rtitle.chatformat.updated"),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )
        );
    }

    /**
     * Builds "add <title> [desc <description>] <condition...>". The description must be a plain
     * string here, not greedy, because condition arguments still follow it; a greedy string would
     * swallow them.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildAddRuleCommand(
            CommandBuildContext buildContext
    ) {
        LiteralArgumentBuilder<CommandSourceStack> add = Commands.literal("add")
                .requires(s -> s.hasPermission(2));

        // The title is quoted-or-single-word, so titles with spaces must be quoted when adding a
        // rule.
        RequiredArgumentBuilder<CommandSourceStack, String> titleArg = Commands.argument("title", StringArgumentType.string());

        // Named "description" so that executeAddRule finds it by that name when the path went
        // through "desc".
        RequiredArgumentBuilder<CommandSourceStack, String> descArg = Commands.argument("description", StringArgumentType.string());
        // Brigadier builds a child node at the moment it is attached with then, so the condition
        // branches must be added to descArg before descArg is placed under the "desc" literal, or
        // that path would have no conditions.
        addConditionBranches(descArg, buildContext);
        // The literal "desc" sits beside the condition literals under the title, so the parser
        // chooses between the two paths by the word that follows the title.
        titleArg.then(Commands.literal("desc").then(descArg));
        // The same condition branches are attached a second time directly under the title, giving
        // the form with no description.
        addConditionBranches(titleArg, buildContext);

        // Only one node is added to "add", so the permission check on it covers every
        // rule-creation path below it.
        add.then(titleArg);
        return add;
    }

    /**
     * Groups the rule maintenance subcommands; the single requires on "rules" guards list, reload
     * and remove together.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildRulesCommand() {
        LiteralArgumentBuilder<CommandSourceStack> rules = Commands.literal("rules")
                .requires(s -> s.hasPermission(2));

        // Listing output goes only to the caller, so it does not flood other operators.
        rules.then(Commands.literal("list")
                .executes(ModCommands::executeListRules)
        );

        rules.then(Commands.literal("reload")
                .executes(ctx -> {
                    MinecraftServer server = ctx.getSource().getServer();
                    // AutoTitleManager.reload is called with the server; this command just
                    // confirms it afterwards.
                    AutoTitleManager.reload(server);
                    ctx.getSource().sendSuccess(() -> Component.translatable("command.rtitle.rule.reload"), true);
                    return 1;
                })
        );

        // A word argument cannot hold spaces or quotes, which fits the ids that SUGGEST_RULE_IDS
        // offers after it filters out blank ones.
        rules.then(Commands.literal("remove")
                .then(Commands.argument("id", StringArgumentType.word())
                        .suggests(SUGGEST_RULE_IDS)
                        .executes(ModCommands::executeRemoveRule)
                )
        );

        return rules;
    }

    /**
     * Attaches every supported condition literal under root, whether that is the title argument or
     * the description argument. Each leaf has a normal form and a trailing "unique" form that
     * passes true as the unique flag; every count or level must be at least 1, which
     * IntegerArgumentType.integer(1) enforces before any code here runs.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> addConditionBranches(
            ArgumentBuilder<CommandSourceStack, ?> root,
            CommandBuildContext buildContext
    ) {
        // "kill_player" and "kill" build identical subtrees and both create a killPlayers
        // condition, so either word gives the same rule.
        addKillBranch(root, "kill_player", buildContext);
        addKillBranch(root, "kill", buildContext);
        // Mob kills have their own builder because the mob id must be checked against the entity
        // registry before the rule is created.
        addKillMobBranch(root, buildContext);

        // The block argument yields a block state, but only the block's registry id is stored, so
        // any properties typed with the block have no effect on the condition.
        root.then(Commands.literal("break_block")
                .then(Commands.argument("block", BlockStateArgument.block(buildContext))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                .executes(ctx -> {
                                    // BuiltInRegistries.BLOCK.getKey turns the parsed block into a
                                    // namespaced id string such as "minecraft:stone".
                                    String blockId = BuiltInRegistries.BLOCK.getKey(
                                            BlockStateArgument.getBlock(ctx, "block").getState().getBlock()
                                    ).toString();
                                    return executeAddRule(ctx, AutoTitleCondition.breakBlock(
                                            blockId,
                                            IntegerArgumentType.getInteger(ctx, "count")
                                    ), false);
                                })
                                .then(Commands.literal("unique")
                                        .executes(ctx -> {
                                            String blockId = BuiltInRegistries.BLOCK.getKey(
                                                    BlockStateArgument.getBlock(ctx, "block").getState().getBlock()
                                            ).toString();
                                            // Identical to the plain branch except for the unique
                                            // flag passed as true.
                                            return executeAddRule(ctx, AutoTitleCondition.breakBlock(
                                                    blockId,
                                                    IntegerArgumentType.getInteger(ctx, "count")
                                            ), true);
                                        })
                                )
                        )
                )
        );

        // ResourceLocationArgument accepts any well-formed id, so the dimension is checked against
        // the server's levels inside executeAddDimensionRule rather than by the parser.
        root.then(Commands.literal("visit_dimension")
                .then(Commands.argument("dimension", ResourceLocationArgument.id())
                        .suggests(SUGGEST_DIMENSIONS)
                        .executes(ctx -> executeAddDimensionRule(ctx, false))
                        .then(Commands.literal("unique")
                                .executes(ctx -> executeAddDimensionRule(ctx, true))
                        )
                )
        );

        // Biome ids are checked against the biome registry inside executeAddBiomeRule, since the
        // argument type itself accepts unknown ids.
        root.then(Commands.literal("visit_biome")
                .then(Commands.argument("biome", ResourceLocationArgument.id())
                        .suggests(SUGGEST_BIOMES)
                        .executes(ctx -> executeAddBiomeRule(ctx, false))
                        .then(Commands.literal("unique")
                                .executes(ctx -> executeAddBiomeRule(ctx, true))
                        )
                )
        );

        root.then(Commands.literal("visit_structure")
                .then(Commands.argument("structure", ResourceLocationArgument.id())
                        .suggests(SUGGEST_STRUCTURES)
                        .executes(ctx -> executeAddStructureRule(ctx, false))
                        .then(Commands.literal("unique")
                                .executes(ctx -> executeAddStructureRule(ctx, true))
                        )
                )
        );

        // The level threshold is taken straight from the argument and wrapped in a reachLevel
        // condition, with no registry lookup needed.
        root.then(Commands.literal("reach_level")
                .then(Commands.argument("level", IntegerArgumentType.integer(1))
                        .executes(ctx -> executeAddRule(ctx, AutoTitleCondition.reachLevel(
                                IntegerArgumentType.getInteger(ctx, "level")
                        ), false))
                        .then(Commands.literal("unique")
                                .executes(ctx -> executeAddRule(ctx, AutoTitleCondition.reachLevel(
                                        IntegerArgumentType.getInteger(ctx, "level")
                                ), true))
                        )
                )
        );

        // Death count conditions follow the same plain and unique pattern as reach_level.
        root.then(Commands.literal("deaths")
                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                        .executes(ctx -> executeAddRule(ctx, AutoTitleCondition.deaths(
                                IntegerArgumentType.getInteger(ctx, "count")
                        ), false))
                        .then(Commands.literal("unique")
                                .executes(ctx -> executeAddRule(ctx, AutoTitleCondition.deaths(
                                        IntegerArgumentType.getInteger(ctx, "count")
                                ), true))
                        )
                )
        );

        // Fishing count conditions follow the same pattern; each of these numeric leaves ends in
        // executeAddRule.
        root.then(Commands.literal("fish")
                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                        .executes(ctx -> executeAddRule(ctx, AutoTitleCondition.fish(
                                IntegerArgumentType.getInteger(ctx, "count")
                        ), false))
                        .then(Commands.literal("unique")
                                .executes(ctx -> executeAddRule(ctx, AutoTitleCondition.fish(
                                        IntegerArgumentType.getInteger(ctx, "count")
                                ), true))
                        )
                )
        );

        return root;
    }

    /**
     * Builds "<literal> <count> [unique]" and "<literal> <count> item <item> [unique]"; the plain
     * forms pass a null item id to killPlayers, and the item forms pass the registry id of the
     * chosen item.
     */
    private static void addKillBranch(ArgumentBuilder<CommandSourceStack, ?> root,
                                      String literal,
                                      CommandBuildContext buildContext) {
        // The count is required before the optional "unique" or "item" words, so "kill 5 unique"
        // and "kill 5 item minecraft:diamond_sword unique" both parse.
        root.then(Commands.literal(literal)
                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                        .executes(ctx -> executeAddRule(ctx, AutoTitleCondition.killPlayers(
                                IntegerArgumentType.getInteger(ctx, "count"),
                                null
                        ), false))
                        .then(Commands.literal("unique")
                                .executes(ctx -> executeAddRule(ctx, AutoTitleCondition.killPlayers(
                                        IntegerArgumentType.getInteger(ctx, "count"),
                                        null
                                ), true))
                        )
                        .then(Commands.literal("item")
                                .then(Commands.argument("item", ItemArgument.item(buildContext))
                                        .executes(ctx -> {
                                            // The parsed item input is reduced to its registry id
                                            // string, so components or NBT typed with the item are
                                            // not kept in the condition.
                                            String itemId = BuiltInRegistries.ITEM.getKey(
                                                    ItemArgument.getItem(ctx, "item").getItem()
                                            ).toString();
                                            return executeAddRule(ctx, AutoTitleCondition.killPlayers(
                                                    IntegerArgumentType.getInteger(ctx, "count"),
                                                    itemId
                                            ), false);
                                        })
                                        .then(Commands.literal("unique")
                                                .executes(ctx -> {
                                                    String itemId = BuiltInRegistries.ITEM.getKey(
                                                            ItemArgument.getItem(ctx, "item").getItem()
                                                    ).toString();
                                                    return executeAddRule(ctx, AutoTitleCondition.killPlayers(
                                                            IntegerArgumentType.getInteger(ctx, "count"),
                                                            itemId
                                                    ), true);
                                                })
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Same shape as addKillBranch, but with a mob id argument ahead of the count, and each leaf
     * goes through executeAddMobRule, which checks the mob id before building the condition.
     */
    private static void addKillMobBranch(ArgumentBuilder<CommandSourceStack, ?> root,
                                         CommandBuildContext buildContext) {
        root.then(Commands.literal("kill_mob")
                .then(Commands.argument("mob", ResourceLocationArgument.id())
                        .suggests(SUGGEST_ENTITIES)
                        .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                .executes(ctx -> executeAddMobRule(ctx, false, null))
                                .then(Commands.literal("unique")
                                        .executes(ctx -> executeAddMobRule(ctx, true, null))
                                )
                                .then(Commands.literal("item")
                                        .then(Commands.argument("item", ItemArgument.item(buildContext))
                                                .executes(ctx -> {
                                                    // The item id is resolved here and passed down,
                                                    // while the mob id and count are read later inside
                                                    // executeAddMobRule from the same context.
                                                    String itemId = BuiltInRegistries.ITEM.getKey(
                                                            ItemArgument.getItem(ctx, "item").getItem()
                                                    ).toString();
                                                    return executeAddMobRule(ctx, false, itemId);
                                                })
                                                .then(Commands.literal("unique")
                                                        .executes(ctx -> {
                                                            String itemId = BuiltInRegistries.ITEM.getKey(
                                                                    ItemArgument.getItem(ctx, "item").getItem()
                                                            ).toString();
                                                            return executeAddMobRule(ctx, true, itemId);
                                                        })
                                                )
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Common end point of every "add" leaf: turns one condition into a saved rule and reports the
     * outcome. It relies on the context holding a "title" argument, which every path under
     * buildAddRuleCommand supplies.
     */
    private static int executeAddRule(CommandContext<CommandSourceStack> ctx,
                                      AutoTitleCondition condition,
                                      boolean unique) {
        // A null condition is reported with the generic add failure, and no rule is created.
        if (condition == null) {
            ctx.getSource().sendFailure(Component.translatable("command.rtitle.rule.add.fail"));
            return 0;
        }

        // The title is read by argument name, so this method works for any node path that defined
        // "title" above the condition.
        String title = StringArgumentType.getString(ctx, "title");
        String description = "";
        // getString throws when the path did not go through "desc" and so has no "description"
        // argument; that case is caught and falls back to an empty description.
        try {
            description = StringArgumentType.getString(ctx, "description");
        } catch (Exception ignored) {
            description = "";
        }

        // Every rule built here has exactly one condition.
        AutoTitleRule rule = new AutoTitleRule();
        rule.title = title;
        rule.description = description;
        rule.unique = unique;
        // "all_of" is always set; with a single condition the mode makes no difference, but it
        // keeps the rule in the same shape as rules holding several conditions.
        rule.mode = "all_of";
        rule.conditions = new ArrayList<>();
        rule.conditions.add(condition);

        // The rule's id comes back from AutoTitleManager.addRule instead of being chosen here; a
        // null return is reported as a failed add.
        String id = AutoTitleManager.addRule(ctx.getSource().getServer(), rule);
        if (id == null) {
            ctx.getSource().sendFailure(Component.translatable("command.rtitle.rule.add.fail"));
            return 0;
        }

        // The returned id is shown to the caller, so it can later be passed to "rules remove".
        ctx.getSource().sendSuccess(() -> Component.translatable("command.rtitle.rule.add.success", id), true);
        return 1;
    }

    /**
     * Rejects ids that name no level the server has, so a typo such as "minecraft:nether" instead
     * of "minecraft:the_nether" fails with an invalid-dimension message instead of producing a
     * rule that can never match.
     */
    private static int executeAddDimensionRule(CommandContext<CommandSourceStack> ctx, boolean unique) {
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "dimension");
        // The check is an exact ResourceLocation match, so the namespace counts: "foo:bar" does
        // not match "minecraft:bar".
        boolean exists = ctx.getSource().getServer().levelKeys().stream()
                .anyMatch(key -> key.location().equals(id));
        if (!exists) {
            ctx.getSource().sendFailure(Component.translatable("command.rtitle.rule.invalid_dimension", id.toString()));
            return 0;
        }
        // The condition stores the id's string form, namespace included.
        return executeAddRule(ctx, AutoTitleCondition.visitDimension(id.toString()), unique);
    }

    /**
     * Accepts only ids present in the biome registry of the source's world, and stores the checked
     * id as a string in the condition.
     */
    private static int executeAddBiomeRule(CommandContext<CommandSourceStack> ctx, boolean unique) {
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "biome");
        // containsKey compares the full namespaced id, so an id whose namespace has no such biome
        // is rejected even if another namespace does have it.
        boolean exists = ctx.getSource().registryAccess().registryOrThrow(Registries.BIOME).containsKey(id);
        if (!exists) {
            ctx.getSource().sendFailure(Component.translatable("command.rtitle.rule.invalid_biome", id.toString()));
            return 0;
        }
        return executeAddRule(ctx, AutoTitleCondition.visitBiome(id.toString()), unique);
    }

    /**
     * Works like the biome check, but against the structure registry and with the
     * invalid-structure message.
     */
    private static int executeAddStructureRule(CommandContext<CommandSourceStack> ctx, boolean unique) {
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "structure");
        boolean exists = ctx.getSource().registryAccess().registryOrThrow(Registries.STRUCTURE).containsKey(id);
        if (!exists) {
            ctx.getSource().sendFailure(Component.translatable("command.rtitle.rule.invalid_structure", id.toString()));
            return 0;
        }
        return executeAddRule(ctx, AutoTitleCondition.visitStructure(id.toString()), unique);
    }

    /**
     * itemId is null for the forms without "item", and that null is passed unchanged to killMob.
     */
    private static int executeAddMobRule(CommandContext<CommandSourceStack> ctx, boolean unique, String itemId) {
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "mob");
        boolean exists = ctx.getSource().registryAccess().registryOrThrow(Registries.ENTITY_TYPE).containsKey(id);
        if (!exists) {
            ctx.getSource().sendFailure(Component.translatable("command.rtitle.rule.invalid_entity", id.toString()));
            return 0;
        }
        // The count is read only after the mob id has passed the check, so an unknown mob fails
        // with the invalid-entity message and no condition is built.
        int count = IntegerArgumentType.getInteger(ctx, "count");
        return executeAddRule(ctx, AutoTitleCondition.killMob(id.toString(), count, itemId), unique);
    }

    /**
     * Removal is handed to AutoTitleManager.removeRule; a false return, for example an id that
     * matched nothing, is reported as a failure.
     */
    private static int executeRemoveRule(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        boolean removed = AutoTitleManager.removeRule(ctx.getSource().getServer(), id);
        if (!removed) {
            ctx.getSource().sendFailure(Component.translatable("command.rtitle.rule.remove.fail"));
            return 0;
        }

        ctx.getSource().sendSuccess(() -> Component.translatable("command.rtitle.rule.remove.success"), true);
        return 1;
    }

    /**
     * Prints one header line and then one line per rule, all visible only to the caller; an empty
     * rule list still counts as success and returns 1.
     */
    private static int executeListRules(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().getServer();
        List<AutoTitleRule> rules = AutoTitleManager.getRules(server);
        if (rules.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.translatable("command.rtitle.rule.list.empty"), false);
            return 1;
        }

        ctx.getSource().sendSuccess(() -> Component.translatable("command.rtitle.rule.list.header"), false);
        // The claimed state of unique rules is read from global data attached to the overworld; if
        // the overworld is not loaded, global stays null and no rule is shown as claimed.
        AutoTitleGlobalData global = null;

        if (server.getLevel(Level.OVERWORLD) != null) {
            global = AutoTitleGlobalData.get(server.getLevel(Level.OVERWORLD));
        }

        for (AutoTitleRule rule : rules) {
            if (rule == null) continue;
            // Only unique rules can show as claimed, and only when the global data reports their
            // id as claimed.
            boolean claimed = rule.unique && global != null && global.isClaimed(rule.id);
            // For a unique rule "r1" titled "Hero" with one condition that has been claimed, this
            // yields "[r1] Hero (unique=true, mode=all_of, conditions=1, claimed)"; a null
            // condition list counts as 0.
            String line = String.format("[%s] %s (unique=%s, mode=%s, conditions=%d%s)",
                    rule.id,
                    rule.title,
                    rule.unique,
                    rule.mode,
                    rule.conditions == null ? 0 : rule.conditions.size(),
                    claimed ? ", claimed" : ""
            );
            // Each line is sent as literal text rather than a translation key, so the rule fields
            // appear exactly as stored.
            ctx.getSource().sendSuccess(() -> Component.literal(line), false);
        }

        // Returns 1 even when some entries were skipped as null, since the listing itself still
        // succeeded.
        return 1;
    }
}
