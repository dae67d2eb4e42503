// Stand-in for the game's Scoreboard: its teams and each player's team.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> playerTeams = new HashMap<>();

    public Collection<class_268> method_1159() {
        return teams.values();
    }

    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team exists: " + name);
        }
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public void method_1191(class_268 team) {
        teams.remove(team.method_1197());
        playerTeams.values().removeIf(t -> t == team);
    }

    public void method_1172(String player, class_268 team) {
        // The game also drops the player from an earlier team and lists them on the new team; here
        // only the map changes.
        playerTeams.put(player, team);
    }

    public class_268 method_1164(String player) {
        return playerTeams.get(player);
    }

    public void method_1157(String player, class_268 team) {
        if (playerTeams.get(player) != team) {
            throw new IllegalStateException(player + " is not on " + team.method_1197());
        }
        playerTeams.remove(player);
    }
}
