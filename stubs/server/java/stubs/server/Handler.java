/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * One endpoint of the stub server: turns a request into a reply.
 */
package stubs.server;

@FunctionalInterface
public interface Handler {
    Reply handle(Request request) throws Exception;
}
