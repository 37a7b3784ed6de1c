/*
 * Event object carrying an int array of blacklist entries, stored by reference.
 */
package cn.leancloud.chatkit.event;

public class BlackEvent {

    public int []blacklists;


    public BlackEvent(int []blacklists){
        this.blacklists=blacklists;
    }

    public int []getBlacklists(){
        return blacklists;
    }
}
