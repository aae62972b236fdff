// Stand-in for the Bukkit API: a world, known by its name.
package org.bukkit;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class World {

    private final String name;
}
