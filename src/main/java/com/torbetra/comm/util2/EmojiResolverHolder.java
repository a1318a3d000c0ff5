/*
 * Keeps one EmojiResolver, created when the class loads and bound to the shared AppIdentity.
 */
package com.torbetra.comm.util2;

class EmojiResolverHolder
{
  static EmojiResolver resolver = new EmojiResolver(AppIdentityHolder.instance);
}
