// Stand-in for the command library's completion list.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
