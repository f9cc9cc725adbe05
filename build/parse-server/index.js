// Local Parse backend for runs and tests: the real parse-server package on the private PostgreSQL
// cluster that server.sh starts. It serves http://127.0.0.1:<PARSE_PORT>/parse/ and nothing else.
// The application id is the app's APPLICATION_ID constant exactly as written in C.kt (not decoded).
const fs = require('fs');
const path = require('path');
// parse-server's logger writes ./logs at load time unless told otherwise: keep it in target/ (git-ignored).
process.env.PARSE_SERVER_LOGS_FOLDER = process.env.PARSE_SERVER_LOGS_FOLDER || path.join(__dirname, 'target', 'logs');
const { ParseServer } = require('parse-server');

function applicationId() {
  if (process.env.PARSE_APP_ID) return process.env.PARSE_APP_ID;
  const kt = path.join(__dirname, '../../src/main/java/com/app/module/data/utils/C.kt');
  const m = /const\s+val\s+APPLICATION_ID\s*=\s*"([^"]*)"/.exec(fs.readFileSync(kt, 'utf8'));
  if (!m) throw new Error('APPLICATION_ID not found in ' + kt);
  return m[1];
}

const port = Number(process.env.PARSE_PORT || 1337);
const host = '127.0.0.1';

ParseServer.startApp({
  appId: applicationId(),
  masterKey: process.env.PARSE_MASTER_KEY || 'local-master-key',
  databaseURI: process.env.PARSE_DATABASE_URI,
  serverURL: `http://${host}:${port}/parse`,
  mountPath: '/parse',
  port,
  host,
  allowClientClassCreation: true,
}).catch((e) => {
  console.error(e);
  process.exit(1);
});
