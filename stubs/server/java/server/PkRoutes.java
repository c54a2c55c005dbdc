/*
 * Part of the API server stand-in (see ApiServer): the odeum (PK and upload) routes.
 */
package server;

class PkRoutes {
    static void register(ApiServer s) {
    }
}
