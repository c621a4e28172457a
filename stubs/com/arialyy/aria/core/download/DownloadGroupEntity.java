// Stand-in for the Aria download library 3.6 (com.arialyy.aria), not served at this API: a named group of downloads.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

public class DownloadGroupEntity extends AbsEntity {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
