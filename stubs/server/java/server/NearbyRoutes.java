/*
 * Part of the API server stand-in (see ApiServer): the nearby routes.
 */
package server;

class NearbyRoutes {
    static void register(ApiServer s) {
    }
}
