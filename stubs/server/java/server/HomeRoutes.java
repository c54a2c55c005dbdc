/*
 * Part of the API server stand-in (see ApiServer): the homepage routes.
 */
package server;

class HomeRoutes {
    static void register(ApiServer s) {
    }
}
