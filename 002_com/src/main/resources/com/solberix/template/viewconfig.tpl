window.viewConfig = ${value};
