/*
 * Names a gift, attached to events and weekly rankings.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;

public class GiftData implements Serializable {

    public String name = null;

}
