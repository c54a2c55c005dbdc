/*
 * Part of the API server stand-in (see ApiServer): the circle routes.
 */
package server;

class CircleRoutes {
    static void register(ApiServer s) {
    }
}
