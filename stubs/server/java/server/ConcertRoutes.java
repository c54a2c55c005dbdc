/*
 * Part of the API server stand-in (see ApiServer): the odeum (works) routes.
 */
package server;

class ConcertRoutes {
    static void register(ApiServer s) {
    }
}
