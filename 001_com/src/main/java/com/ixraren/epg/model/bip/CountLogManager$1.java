package com.ixraren.epg.model.bip;

/**
 * Holds no members.
 */
class CountLogManager$1 {
}
