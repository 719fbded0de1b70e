// Part of the stand-in host: starts the stand-in game (`--datapack <folder>`, repeatable) and runs the console on
// standard input until it ends.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class Main {
    private Main() { }

    public static void main(String[] args) throws IOException {
        List<Path> datapacks = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--datapack") && i + 1 < args.length) datapacks.add(Path.of(args[++i]));
        }
        Game game = Game.start(datapacks);
        System.out.println("[standin] game started; type commands, e.g. /inspect");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            game.run(line);
        }
    }
}
