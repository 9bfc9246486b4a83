// Stands in for the Hyphenate (Easemob) chat SDK, a service that cannot be had here: the body of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
