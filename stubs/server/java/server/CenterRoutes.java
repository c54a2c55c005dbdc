/*
 * Part of the API server stand-in (see ApiServer): the center routes.
 */
package server;

class CenterRoutes {
    static void register(ApiServer s) {
    }
}
