package stubserver;

/**
 * Stand-in backend routes for the app shell's start: version check, app-bar/tab config,
 * client id, mobile config.
 */
final class ShellRoutes {

    private ShellRoutes() {
    }

    static void register() {
    }
}
