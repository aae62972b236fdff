/*
 * One stage's interval in seconds, its broadcast, title, subtitle, action-bar and sound strings,
 * and its command list, passed to the constructor in field order.
 */
package com.beltenex.plugin.data;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class StageConfig {

    private final int intervalSeconds;
    private final String broadcast;
    private final String title;
    private final String subtitle;
    private final String actionbar;
    private final String sound;
    private final List<String> commands;
}
