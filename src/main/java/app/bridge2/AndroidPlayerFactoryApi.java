/*
 * Declares the single call that turns a CreateRequest into a CreateReply.
 */
package app.bridge2;

/** The factory API Dart calls to create players. */
public interface AndroidPlayerFactoryApi {
    ChannelSetup INSTANCE = new ChannelSetup();

    CreateReply createPlayer(CreateRequest request);
}
