/*
 * Part of the API server stand-in (see ApiServer): the flockchat routes.
 */
package server;

class ChatRoutes {
    static void register(ApiServer s) {
    }
}
